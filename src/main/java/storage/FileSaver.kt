package storage

import android.app.Activity
import app.permission.StoragePermissions
import java.io.File

/**
 * Prepares [file] for a save: a file inside the app's own folders needs no permission; any other
 * path first asks for the storage permission (StoragePermissions.requestStorageSimple, which shows
 * its own denied/permanently-denied handling). Once writing is allowed the parent folder is made
 * and the callback gets the file. A refused permission saves nothing.
 */
class FileSaver private constructor(private val file: File) {

    fun save(activity: Activity, callback: FileSaveCallback) {
        if (isAppOwned(activity, file)) {
            proceed(callback)
        } else {
            StoragePermissions.requestStorageSimple(activity) { proceed(callback) }
        }
    }

    private fun proceed(callback: FileSaveCallback) {
        file.absoluteFile.parentFile?.mkdirs()
        callback.onSaveSuccess(file)
    }

    private fun isAppOwned(activity: Activity, file: File): Boolean {
        val path = file.absolutePath
        val ownDirs = listOfNotNull(activity.filesDir, activity.cacheDir, activity.getExternalFilesDir(null), activity.externalCacheDir)
        return ownDirs.any { path.startsWith(it.absolutePath + File.separator) }
    }

    companion object {
        @JvmStatic
        fun of(file: File): FileSaver = FileSaver(file)
    }
}
