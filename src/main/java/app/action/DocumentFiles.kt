package app.action

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import app.results.CopyError
import app.results.CopyFailed
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.isActive
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.OutputStream

/**
 * Helpers for documents that are either plain files (file:// uris, in the app's external files dir
 * or the old storage root) or entries of a user-chosen document tree (content:// uris).
 */
object DocumentFiles {
    const val PRIMARY = "primary"

    private val externalRoot: String
        get() = Environment.getExternalStorageDirectory().absolutePath

    /** True when the document is a plain file rather than a provider document. */
    @JvmStatic
    fun isRawFile(file: DocumentFile): Boolean = file.uri.scheme == "file"

    /**
     * The id of the storage holding the document: "primary" for the built-in storage, the volume
     * id (e.g. "1A2B-3C4D") for a card.
     */
    @JvmStatic
    fun getStorageId(file: DocumentFile, context: Context): String {
        if (isRawFile(file)) {
            val path = file.uri.path ?: ""
            return when {
                path.startsWith(externalRoot) -> PRIMARY
                path.startsWith("/storage/") -> path.removePrefix("/storage/").substringBefore('/')
                else -> ""
            }
        }
        return documentId(file.uri).substringBefore(':')
    }

    /** True for a document tree uri ("content://authority/tree/..."); works before API 24. */
    internal fun isTreeUri(uri: Uri): Boolean = uri.pathSegments.firstOrNull() == "tree"

    /** The document id of a tree or document uri, e.g. "primary:Documents/AQGoLite". */
    private fun documentId(uri: Uri): String = try {
        DocumentsContract.getDocumentId(uri)
    } catch (e: IllegalArgumentException) {
        DocumentsContract.getTreeDocumentId(uri)
    }

    /** The path of the document on the device file system, e.g. "/storage/emulated/0/Documents". */
    @JvmStatic
    fun getAbsolutePath(file: DocumentFile, context: Context): String {
        if (isRawFile(file)) {
            return file.uri.path ?: ""
        }
        val id = documentId(file.uri)
        val storageId = id.substringBefore(':')
        val relative = id.substringAfter(':', "").trim('/')
        val root = if (storageId == PRIMARY) externalRoot else "/storage/$storageId"
        return if (relative.isEmpty()) root else "$root/$relative"
    }

    @JvmStatic
    fun simplify(context: Context, documentId: String): String {
        val storageId = documentId.substringBefore(':')
        val relative = documentId.substringAfter(':', "").trim('/')
        val root = if (storageId == PRIMARY) externalRoot else "/storage/$storageId"
        return if (relative.isEmpty()) root else "$root/$relative"
    }

    @JvmStatic
    fun isChildPath(path: String, parent: String): Boolean = path.startsWith(parent.trimEnd('/') + "/")

    /** The path shown to the user for a chosen folder. */
    @JvmStatic
    fun getDisplayPath(file: DocumentFile, context: Context): String = getAbsolutePath(file, context)

    /** True when files can be made or written in the document. */
    @JvmStatic
    fun isWritable(file: DocumentFile, context: Context): Boolean =
        if (isRawFile(file)) File(file.uri.path ?: "").canWrite() else file.canWrite()

    /** A plain file that cannot be written directly has to be reached through a granted tree. */
    @JvmStatic
    fun requiresConversion(file: DocumentFile): Boolean = isRawFile(file) && !file.canWrite()

    /**
     * The same folder or file reached through a document tree the user granted write access to;
     * null when no granted tree holds it.
     */
    @JvmStatic
    fun convertToWritable(file: DocumentFile, context: Context): DocumentFile? {
        val path = getAbsolutePath(file, context).trimEnd('/')
        for (permission in context.contentResolver.persistedUriPermissions) {
            if (!permission.isWritePermission || !isTreeUri(permission.uri)) {
                continue
            }
            val tree = DocumentFile.fromTreeUri(context, permission.uri) ?: continue
            val treePath = getAbsolutePath(tree, context).trimEnd('/')
            if (path != treePath && !path.startsWith("$treePath/")) {
                continue
            }
            var current: DocumentFile? = tree
            for (segment in path.removePrefix(treePath).split('/').filter { it.isNotEmpty() }) {
                current = current?.findFile(segment)
            }
            if (current != null && current.canWrite()) {
                return current
            }
        }
        return null
    }

    /** The type of a file, null for a folder. */
    @JvmStatic
    fun getMimeType(file: DocumentFile): String? = if (file.isDirectory) null else file.type

    /** The entry of that name in the folder, or null. */
    @JvmStatic
    fun findChild(dir: DocumentFile, context: Context, name: String, ignoreCase: Boolean): DocumentFile? {
        if (isRawFile(dir) && !ignoreCase) {
            val child = File(dir.uri.path ?: return null, name)
            return if (child.exists()) DocumentFile.fromFile(child) else null
        }
        return dir.listFiles().firstOrNull { it.name.equals(name, ignoreCase) }
    }

    /** Deletes the document, or only what the folder holds when childrenOnly; true on success. */
    @JvmStatic
    fun delete(file: DocumentFile, context: Context, childrenOnly: Boolean): Boolean {
        if (!childrenOnly) {
            return if (isRawFile(file)) File(file.uri.path ?: return false).deleteRecursively() else file.delete()
        }
        var deleted = true
        for (child in file.listFiles()) {
            if (!delete(child, context, false)) {
                deleted = false
            }
        }
        return deleted
    }

    /** A name not yet taken in the folder: "game.sgf", then "game (1).sgf", "game (2).sgf" ... */
    private fun freeName(dir: DocumentFile, context: Context, name: String): String {
        var candidate = name
        var index = 1
        val stem = name.substringBeforeLast('.')
        val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        while (findChild(dir, context, candidate, false) != null) {
            candidate = "$stem ($index)$ext"
            index++
        }
        return candidate
    }

    /**
     * Makes a file in the folder; an existing one of that name is replaced, kept (SKIP_IF_EXISTS),
     * or left beside a new file with a free name (CREATE_NEW). Null when it cannot be made.
     */
    @JvmStatic
    fun makeFile(dir: DocumentFile, context: Context, name: String, mimeType: String?, mode: CreateMode): DocumentFile? {
        val existing = findChild(dir, context, name, false)
        var fileName = name
        if (existing != null) {
            when (mode) {
                CreateMode.SKIP_IF_EXISTS -> return if (existing.isFile) existing else null
                CreateMode.REPLACE -> if (!delete(existing, context, false)) return null
                CreateMode.CREATE_NEW -> fileName = freeName(dir, context, name)
            }
        }
        if (isRawFile(dir)) {
            val file = File(dir.uri.path ?: return null, fileName)
            return try {
                if (file.createNewFile()) DocumentFile.fromFile(file) else null
            } catch (e: IOException) {
                null
            }
        }
        return dir.createFile(mimeType ?: "application/octet-stream", fileName)
    }

    /**
     * Makes a folder in the folder; an existing folder of that name is returned for SKIP_IF_EXISTS,
     * replaced for REPLACE, and left beside a new one for CREATE_NEW. Null when it cannot be made.
     */
    @JvmStatic
    fun makeFolder(dir: DocumentFile, context: Context, name: String, mode: CreateMode): DocumentFile? {
        val existing = findChild(dir, context, name, false)
        var folderName = name
        if (existing != null) {
            when (mode) {
                CreateMode.SKIP_IF_EXISTS -> return if (existing.isDirectory) existing else null
                CreateMode.REPLACE -> if (!delete(existing, context, false)) return null
                CreateMode.CREATE_NEW -> folderName = freeName(dir, context, name)
            }
        }
        if (isRawFile(dir)) {
            val folder = File(dir.uri.path ?: return null, folderName)
            return if (folder.mkdirs()) DocumentFile.fromFile(folder) else null
        }
        return dir.createDirectory(folderName)
    }

    @JvmStatic
    fun openOutputStream(file: DocumentFile, context: Context, append: Boolean): OutputStream? =
        if (isRawFile(file)) {
            FileOutputStream(File(file.uri.path ?: return null), append)
        } else {
            context.contentResolver.openOutputStream(file.uri, if (append) "wa" else "wt")
        }

    @JvmStatic
    fun openInputStream(file: DocumentFile, context: Context): InputStream? =
        if (isRawFile(file)) {
            FileInputStream(File(file.uri.path ?: return null))
        } else {
            context.contentResolver.openInputStream(file.uri)
        }

    /**
     * Copies the source stream into the target and closes both. A cancelled scope stops the copy
     * with an InterruptedIOException; a target whose length then differs from the source's is
     * reported as an IO error.
     */
    @JvmStatic
    fun copyStream(
        source: DocumentFile,
        inputStream: InputStream,
        outputStream: OutputStream,
        target: DocumentFile,
        scope: ProducerScope<Any>
    ) {
        inputStream.use { input ->
            outputStream.use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    if (!scope.isActive) {
                        throw InterruptedIOException("copy cancelled")
                    }
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        if (target.length() != source.length()) {
            scope.trySend(CopyFailed(CopyError.UNKNOWN_IO_ERROR))
        }
    }
}
