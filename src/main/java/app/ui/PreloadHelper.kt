/*
 * Makes sure the kifu folder exists before it is used. It moves the folder from the cache
 * directory when possible and otherwise runs one asynchronous task to produce it. The outcome is
 * published through preloadState: -1 before any run, 1 while working, 3 when finished with no
 * failed result, and 4 when some result's state is not 3. The lazy values and filesDir are shared
 * by every caller of this object, and filesDir is read from the global app when the object is
 * first touched.
 */
package app.ui

import app.base.BaseActivity
import app.client.getGlobalApp
import app.download2.DownloadResult
import app.listener.SwitchSupplier
import app.multi.TaggedState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow

object PreloadHelper {
    var lastPreloadTime: Long = 0

    val filesDir: File = getGlobalApp().getFilesDir()

    val baseUrlLazy: Lazy<Any?> = lazy(SwitchSupplier(20))

    val dataDirLazy: Lazy<Any?> = lazy(SwitchSupplier(21))

    val cacheFileNameLazy: Lazy<Any?> = lazy(SwitchSupplier(22))

    val kifuDirLazy: Lazy<Any?> = lazy(SwitchSupplier(23))

    val preloadState: MutableStateFlow<Int> = MutableStateFlow(-1)
    val progressFlow: MutableStateFlow<Float> = MutableStateFlow(0.0f)
    var timestamp: Long = -1

    @JvmStatic
    fun getKifuDir(): File {
        return kifuDirLazy.value as File
    }

    @JvmStatic
    fun unzipDir(): File = getKifuDir()

    val dataDir: File get() = filesDir

    @Suppress("UNCHECKED_CAST")
    suspend fun preload(activity: BaseActivity) {
        // A call made while another run holds the state at 1 returns at once without starting
        // tasks.
        if (preloadState.value == 1) return
        val startTime = System.currentTimeMillis()
        val tasks = ArrayList<Deferred<Any?>>()

        // move a kifu folder left in the cache directory into place
        if (!getKifuDir().exists()) {
            // A kifu folder left in the cache directory is copied over the target, overwriting it,
            // and then deleted. On error the partial copy is removed, and the check below starts the
            // task if the folder is still missing.
            val source = File(getGlobalApp().getCacheDir(), cacheFileNameLazy.value as String)
            if (source.exists()) {
                try {
                    source.copyRecursively(getKifuDir(), true)
                    source.deleteRecursively()
                } catch (ignored: Exception) {
                    getKifuDir().deleteRecursively()
                }
            }
        }

        if (!getKifuDir().exists()) {
            timestamp = 0

            // The task is launched on the activity, which acts as the CoroutineScope, and its
            // Deferred is awaited below together with any other tasks.
            tasks.add(activity.async(block = FileCleanupTask(2, null, 1) as suspend CoroutineScope.() -> Any?))
        }

        if (tasks.isEmpty()) {
            // Setting 1 and then 3 back to back means a StateFlow collector may see only 3, since
            // StateFlow keeps just the latest value.
            preloadState.value = 1
            preloadState.value = 3
        } else {
            preloadState.value = 1
            val results = tasks.awaitAll()
            var shouldAlert = false

            if (results.isNotEmpty()) {
                for (res in results) {
                    // Each result is cast to DownloadResult. The first one whose state is not 3
                    // sets 4, reports an event with the url from baseUrlLazy and ends the scan.
                    val s = (res as DownloadResult).state
                    if (s != 3) {
                        preloadState.value = 4
                        val state = TaggedState(8)
                        state.second = "2012"
                        state.putParam("url", baseUrlLazy.value as String)
                        state.reportEvent()
                        shouldAlert = true
                        break
                    }
                }
            }
            if (!shouldAlert) {
                preloadState.value = 3
            }
        }
        "preload:" + (System.currentTimeMillis() - startTime) + "ms " + preloadState.value
    }
}
