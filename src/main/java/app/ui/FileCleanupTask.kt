/*
 * Downloads one file through the shared download manager and checks it with FileTask.validate when
 * the download reports state 3. If the check fails, the result is marked state 4 and the file is
 * deleted. Kind 0 takes its source and folders from OpeningBookLoader and passes 4 to
 * DispatchFunction; every other kind uses PreloadHelper and 7.
 */
package app.ui

import app.action.DispatchFunction
import app.client.downloadFile
import app.download2.DownloadHttpClients
import app.download2.FileTask
import app.download2.DownloadResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class FileCleanupTask(private val kind: Int) : suspend (CoroutineScope) -> DownloadResult {
    constructor(arity: Int, continuation: Continuation<*>?, kind: Int) : this(kind)

    override suspend fun invoke(scope: CoroutineScope): DownloadResult = run()

    suspend fun run(): DownloadResult {
        val baseUrl: String
        val destDir: String
        val cacheRoot: String
        val urlPath: Int
        when (kind) {
            0 -> {
                baseUrl = OpeningBookLoader.sgfDir.value as String
                destDir = (OpeningBookLoader.cacheDir.value as File).absolutePath
                cacheRoot = OpeningBookLoader.filesDir.absolutePath
                urlPath = 4
            }

            else -> {
                baseUrl = PreloadHelper.baseUrlLazy.value as String
                destDir = (PreloadHelper.dataDirLazy.value as File).absolutePath
                cacheRoot = PreloadHelper.filesDir.absolutePath
                urlPath = 7
            }
        }
        val task = FileTask(baseUrl, destDir, cacheRoot)
        val downloadManager = DownloadHttpClients.getDownloadManager()
        val action = DispatchFunction(urlPath)
        // The DispatchFunction is handed to downloadFile as its function argument taking two Ints.
        val downloadResult = downloadManager.downloadFile(task, action as (Int, Int) -> Any?)
        // Any result other than state 3 is returned as it is, with no validation and no deletion.
        if (downloadResult.state != 3) {
            return downloadResult
        }
        val isValid = task.validate()
        if (!isValid) {
            downloadResult.state = 4
            // The file at task.path is removed, so a download that failed validation does not
            // remain in place.
            File(task.path).delete()
        }
        return downloadResult
    }
}
