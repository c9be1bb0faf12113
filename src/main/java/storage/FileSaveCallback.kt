package storage

import java.io.File

/**
 * Told by [FileSaver] that the file may now be written: the storage permission it needs is
 * granted and its folder exists.
 */
interface FileSaveCallback {
    fun onSaveSuccess(file: File)
}
