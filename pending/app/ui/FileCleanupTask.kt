package app.ui

import app.action.DispatchFunction
import app.client.downloadFile
import app.download2.DownloadHttpClients
import app.download2.FileTask
import app.download2.DownloadResult
import java.io.File

class FileCleanupTask(private val kind: Int) {
    suspend fun run(): DownloadResult {
        val baseUrl: String
        val destDir: String
        val cacheRoot: String
        val urlPath: Int
        // Kind 0 targets the opening-book files; every other kind targets PreloadHelper's files.
        when (kind) {
            0 -> {
                baseUrl = OpeningBookLoader.sgfDir
                destDir = OpeningBookLoader.cacheDir.absolutePath
                cacheRoot = OpeningBookLoader.filesDir.absolutePath
                urlPath = 4
            }

            else -> {
                baseUrl = PreloadHelper.baseUrlLazy
                destDir = PreloadHelper.dataDirLazy.absolutePath
                cacheRoot = PreloadHelper.filesDir.absolutePath
                urlPath = 7
            }
        }
        val task = FileTask(baseUrl, destDir, cacheRoot)
        val downloadManager = DownloadHttpClients.getDownloadManager()
        val action = DispatchFunction(urlPath)
        val downloadResult = downloadFile(downloadManager, task, action, 2)
        // Results other than 3 are returned untouched, with no validation.
        if (downloadResult.state != 3) {
            return downloadResult
        }
        // The downloaded file is validated only after a 3 result. A failed check turns the same
        // result object into 4 and deletes the file, so no invalid file is left at task.path.
        val isValid = task.validate()
        if (!isValid) {
            downloadResult.state = 4
            File(task.path).delete()
        }
        return downloadResult
    }
}
