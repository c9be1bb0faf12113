/*
 * Prepares on-device model weight files at paths from KataWeightConfig and publishes the run's
 * status and combined download progress through two state flows. preloadModels handles the base
 * weight file and, depending on AbConfigs, either the Qcom or the MTK file. For each missing file
 * it copies model.dat from a model folder, first moving a leftover folder from the app cache into
 * place. If the folder is still absent, it starts a ModelCopyTask with activity.async and waits
 * for all tasks. Paths, names and URL parts are lazy values built from ConfigProvider or
 * SwitchSupplier with fixed indexes. updateProgress merges the per-model byte counters into
 * progressFlow.
 */
package app.ui

import app.base.BaseActivity
import app.client.getGlobalApp
import app.download2.DownloadResult
import app.file.FileUtils
import app.listener.SwitchSupplier
import app.multi.TaggedState
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

object ModelPreloader {
    @JvmField val filesDir: File = getGlobalApp().filesDir
    /**
     * dataDir is the same directory as filesDir.
     */
    val dataDir: File get() = filesDir
    @JvmField val baseUrl: Lazy<Any?> = lazy(SwitchSupplier(25))
    @JvmField val cacheNameA: Lazy<Any?> = lazy(ConfigProvider(0))
    @JvmField val modelFileName: Lazy<Any?> = lazy(ConfigProvider(1))
    /**
     * Reads through modelFileName, so the first access triggers that lazy value, and a value that
     * is not a String throws ClassCastException.
     */
    private val cacheNameB: String get() = modelFileName.value as String
    private val modelDirA by lazy { ConfigProvider(2).invoke() as File }
    @JvmField val cacheNameC: Lazy<Any?> = lazy(ConfigProvider(3))
    /**
     * qcomBaseUrl is the very same Lazy instance as cacheNameC, so both always yield one value.
     */
    @JvmField val qcomBaseUrl: Lazy<Any?> = cacheNameC
    @JvmField val urlPathB: Lazy<Any?> = lazy(ConfigProvider(4))
    @JvmField val qcomModelFileName: Lazy<Any?> = lazy(ConfigProvider(5))
    private val cacheNameD: String get() = qcomModelFileName.value as String
    private val modelDirB by lazy { ConfigProvider(6).invoke() as File }
    @JvmField val urlPathC: Lazy<Any?> = lazy(SwitchSupplier(26))
    val urlPath: String get() = urlPathC.value as String
    @JvmField val urlPathD: Lazy<Any?> = lazy(SwitchSupplier(27))
    private val cacheNameE by lazy { SwitchSupplier(28).invoke() as String }
    val cacheName: String get() = cacheNameE
    private val modelDirC by lazy { SwitchSupplier(29).invoke() as File }
    @JvmName("modelDirAFile") fun getModelDirA(): File = modelDirA
    @JvmName("modelDirCFile") fun getModelDirC(): File = modelDirC
    @JvmName("modelDirBFile") fun getModelDirB(): File = modelDirB
    /**
     * -1 until a run starts; 1 while running, 3 when finished, 4 when a download failed or its result was not 3.
     */
    @JvmField val statusFlow = MutableStateFlow(-0x1)
    @JvmField val progressFlow = MutableStateFlow(0.0f)
    /**
     * The three downloaded counters start at -1, and preloadModels sets a counter to 0 when it
     * queues that model's task.
     */
    @JvmField var weightDownloaded = -1L
    @JvmField var qcomWeightDownloaded = -1L
    @JvmField var mtkWeightDownloaded = -1L
    /**
     * A total of 0 makes updateProgress give that model a share of 0 instead of dividing by zero.
     */
    @JvmField var weightTotal = 0L
    @JvmField var qcomWeightTotal = 0L
    @JvmField var mtkWeightTotal = 0L

    @JvmStatic
    fun updateProgress() {
        // Only counters of zero or more are counted, so models that were never queued do not
        // dilute the shares of the others.
        var count = 0
        if (weightDownloaded >= 0L) {
            count += 1
        }
        if (qcomWeightDownloaded >= 0L) {
            count += 1
        }
        if (mtkWeightDownloaded >= 0L) {
            count += 1
        }
        // Each model's share is divided by the number of models being downloaded
        val progressA = if (weightTotal == 0L) 0.0f else weightDownloaded * 1.0f / weightTotal / count
        val progressB = if (qcomWeightTotal == 0L) 0.0f else qcomWeightDownloaded * 1.0f / qcomWeightTotal / count
        val progressC = if (mtkWeightTotal == 0L) 0.0f else mtkWeightDownloaded * 1.0f / mtkWeightTotal / count
        // For example, base 50 of 100 and Qcom 0 of 200 give count 2, so 0.5/2 + 0/2 = 0.25; once
        // both finish, the sum reaches 1.
        progressFlow.value = progressA + progressB + progressC
    }

    suspend fun preloadModels(activity: BaseActivity) {
        val value = statusFlow.value
        // While a run is in progress (status 1), a second call returns at once, so tasks are not
        // started twice.
        if (value == 1) return
        val list = ArrayList<Deferred<DownloadResult>>()
        val file = File(KataWeightConfig.weightD10File)
        val ab = file.exists()
        if (!ab) {
            // If the model folder exists, model.dat is copied straight to the weight file and no
            // download starts.
            val modelDirExists = getModelDirA().exists()
            if (modelDirExists) {
                val md = File(getModelDirA(), "model.dat")
                FileUtils.copyFile(md, file)
            } else {
                val modelDirExists2 = getModelDirA().exists()
                if (!modelDirExists2) {
                    // A folder named by cacheNameB in the app cache directory is moved into the
                    // model folder by copying with overwrite and then deleting the source. If
                    // either step throws, the partly filled model folder is removed.
                    val cacheDirB = File(getGlobalApp().getCacheDir(), cacheNameB)
                    val existsB = cacheDirB.exists()
                    if (existsB) {
                        try {
                            cacheDirB.copyRecursively(getModelDirA(), true)
                            cacheDirB.deleteRecursively()
                        } catch (ignored: Exception) {
                            getModelDirA().deleteRecursively()
                        }
                    }
                    val fromDir = File(getModelDirA(), "model.dat")
                    FileUtils.copyFile(fromDir, file)
                }
                // Checked again, so a download is queued only when neither the model folder nor a
                // cache copy supplied the files.
                val modelDirExists3 = getModelDirA().exists()
                if (!modelDirExists3) {
                    weightDownloaded = 0L
                    // The counter is set to 0 first, so updateProgress counts this model from the
                    // first update. The last argument is 0 here, 1 for the Qcom file and 2 for the
                    // MTK file.
                    val job = activity.async(block = ModelCopyTask(file, null, 0))
                    list.add(job)
                }
            }
        }
        // Qcom support takes priority; the MTK branch is reached only when Qcom DSP is not
        // supported.
        if (AbConfigs.supportsQcomDsp()) {
            val file2 = File(KataWeightConfig.weightD10QcomFile)
            val exists = file2.exists()
            if (!exists) {
                val modelDirExists4 = getModelDirB().exists()
                if (modelDirExists4) {
                    val src = File(getModelDirB(), "model.dat")
                    FileUtils.copyFile(src, file2)
                } else {
                    val modelDirExists5 = getModelDirB().exists()
                    if (!modelDirExists5) {
                        val cacheDirD = File(getGlobalApp().getCacheDir(), cacheNameD)
                        val existsD = cacheDirD.exists()
                        if (existsD) {
                            try {
                                // Unlike the base file, a failed move here leaves the model folder
                                // as it is.
                                cacheDirD.copyRecursively(getModelDirB(), true)
                                cacheDirD.deleteRecursively()
                            } catch (ignored: Exception) {
                            }
                        }
                        val fromDir2 = File(getModelDirB(), "model.dat")
                        FileUtils.copyFile(fromDir2, file2)
                    }
                    val modelDirExists6 = getModelDirB().exists()
                    if (!modelDirExists6) {
                        qcomWeightDownloaded = 0L
                        val job2 = activity.async(block = ModelCopyTask(file2, null, 1))
                        list.add(job2)
                    }
                }
            }
        } else if (AbConfigs.supportsMtkNpu()) {
            val file3 = File(KataWeightConfig.weightD10MtkFile)
            val exists2 = file3.exists()
            if (!exists2) {
                val modelDirExists7 = getModelDirC().exists()
                if (modelDirExists7) {
                    val src2 = File(getModelDirC(), "model.dat")
                    FileUtils.copyFile(src2, file3)
                } else {
                    val modelDirExists8 = getModelDirC().exists()
                    if (!modelDirExists8) {
                        val cacheDirE = File(getGlobalApp().getCacheDir(), cacheNameE)
                        val existsE = cacheDirE.exists()
                        if (existsE) {
                            try {
                                cacheDirE.copyRecursively(getModelDirC(), true)
                                cacheDirE.deleteRecursively()
                            } catch (ignored: Exception) {
                            }
                        }
                        val fromDir3 = File(getModelDirC(), "model.dat")
                        FileUtils.copyFile(fromDir3, file3)
                    }
                    val modelDirExists9 = getModelDirC().exists()
                    if (!modelDirExists9) {
                        mtkWeightDownloaded = 0L
                        val job3 = activity.async(block = ModelCopyTask(file3, null, 2))
                        list.add(job3)
                    }
                }
            }
        }
        // With nothing to fetch, the status passes through 1 and ends at 3 without waiting.
        // Because StateFlow conflates values, a slow collector may see only 3.
        if (list.isEmpty()) {
            statusFlow.value = 1
            statusFlow.value = 3
            return
        }
        // From here until the tasks finish, any further call to preloadModels returns at once.
        statusFlow.value = 1
        // awaitAll throws as soon as any job fails; status is then set to 4 and the error passed on.
        val results = try {
            list.awaitAll()
        } catch (e: Throwable) {
            statusFlow.value = 4
            throw e
        }
        // The first result whose state is not 3 sets status 4 and reports a TaggedState(8) event.
        // That event carries a url parameter joining baseUrl, cacheNameC and urlPathC with spaces.
        // The run then ends, and later results are not checked.
        if (results.isNotEmpty()) {
            for (result in results) {
                if (result.state != 3) {
                    statusFlow.value = 4
                    val taggedState = TaggedState(8)
                    taggedState.second = "2012"
                    val url = "${baseUrl.value} ${cacheNameC.value} ${urlPathC.value}"
                    taggedState.putParam("url", url)
                    taggedState.reportEvent()
                    return
                }
            }
        }
        // Status 3 is reached only when every task returned state 3.
        statusFlow.value = 3
    }
}
