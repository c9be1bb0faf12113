package app.action

import android.content.Context
import android.os.Environment
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import java.io.File

/**
 * Storage volumes and file names for copies into document folders.
 */
object StorageHelper {
    /**
     * The root folder of the storage with that id: the plain folder when it can be read, else the
     * root of a document tree the user granted on that storage; null when neither is there.
     */
    @JvmStatic
    fun getRootFile(context: Context, storageId: String): DocumentFile? {
        val rawRoot = if (storageId == DocumentFiles.PRIMARY) {
            Environment.getExternalStorageDirectory()
        } else {
            File("/storage/$storageId")
        }
        if (rawRoot.canRead()) {
            return DocumentFile.fromFile(rawRoot)
        }
        val permission = context.contentResolver.persistedUriPermissions.firstOrNull {
            // Single documents granted through the document picker have no tree id.
            DocumentFiles.isTreeUri(it.uri) && DocumentsContract.getTreeDocumentId(it.uri) == "$storageId:"
        } ?: return null
        return DocumentFile.fromTreeUri(context, permission.uri)
    }

    /**
     * The name with the characters file systems refuse (control characters and \ / : * ? " < > |)
     * replaced by "_".
     */
    @JvmStatic
    fun sanitizeFileName(name: String): String =
        name.map { if (it < ' ' || it in "\\/:*?\"<>|") '_' else it }.joinToString("")
}
