/*
 * Downloads one of three model packages chosen by mode, checks it, and copies its model.dat into
 * the target file, returning the download result.
 */
package app.ui

import app.action.DispatchFunction
import app.client.downloadFile
import app.download2.DownloadHttpClients
import app.download2.DownloadResult
import app.file.FileUtils
import app.download2.FileTask
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.io.File

class ModelCopyTask(private val mode: Int, private val file: File) : suspend (CoroutineScope) -> DownloadResult {
    /**
     * The continuation argument is ignored; only file and mode are kept.
     */
    constructor(file: File, continuation: Continuation<*>?, mode: Int) : this(mode, file)

    override suspend fun invoke(scope: CoroutineScope): DownloadResult = run()

    suspend fun run(): DownloadResult {
        // Modes 0 and 1 use the A and B sources with dispatch types 11 and 12. Any other mode
        // falls to the C source with 13.
        return when (mode) {
            0 -> copy(
                ModelPreloader.baseUrl.value as String,
                (ModelPreloader.cacheNameA.value as File).absolutePath,
                ModelPreloader.filesDir.absolutePath,
                11,
                ModelPreloader.getModelDirA()
            )
            1 -> copy(
                ModelPreloader.cacheNameC.value as String,
                (ModelPreloader.urlPathB.value as File).absolutePath,
                ModelPreloader.filesDir.absolutePath,
                12,
                ModelPreloader.getModelDirB()
            )
            else -> copy(
                ModelPreloader.urlPathC.value as String,
                (ModelPreloader.urlPathD.value as File).absolutePath,
                ModelPreloader.filesDir.absolutePath,
                13,
                ModelPreloader.getModelDirC()
            )
        }
    }

    private suspend fun copy(
        url: String,
        cacheName: String,
        name: String,
        dispatchType: Int,
        modelDir: File
    ): DownloadResult {
        val task = FileTask(url, cacheName, name)
        val manager = DownloadHttpClients.getDownloadManager()
        val result = manager.downloadFile(task, DispatchFunction(dispatchType) as (Int, Int) -> Any?)
        // Only state 3 leads to verification, and any other state is returned unchanged. A failed
        // check sets the state to 4 and deletes the downloaded file, so nothing is copied from it.
        if (result.state == 3) {
            if (task.verify()) {
                FileUtils.copyFile(File(modelDir, "model.dat"), file)
            } else {
                result.state = 4
                File(task.path).delete()
            }
        }
        return result
    }
}
