package storage

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import app.action.CreateMode
import app.action.DocumentFiles
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Opens files chosen in the save dialogs for writing: directly when the folder can be written
 * (the app's own folders, or storage permission granted), else through a document tree the user
 * granted write access to.
 */
object FileCopier {
    /**
     * A stream writing [file] from the start, replacing what it held. Throws IOException when
     * neither the folder nor a granted tree holding it can be written.
     */
    @JvmStatic
    fun openOutputStream(context: Context, file: File): OutputStream {
        val parent = file.absoluteFile.parentFile ?: throw IOException("No folder for $file")
        if ((file.exists() && file.canWrite()) || (!file.exists() && parent.canWrite())) {
            return FileOutputStream(file, false)
        }
        val folder = DocumentFiles.convertToWritable(DocumentFile.fromFile(parent), context)
            ?: throw IOException("Cannot write to $parent")
        val target = DocumentFiles.findChild(folder, context, file.name, false)
            ?: DocumentFiles.makeFile(folder, context, file.name, null, CreateMode.REPLACE)
            ?: throw IOException("Cannot create $file")
        return DocumentFiles.openOutputStream(target, context, false)
            ?: throw IOException("Cannot open $file")
    }
}
