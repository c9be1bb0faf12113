/*
 * Resolves the app's storage directories from integer keys and moves them from the old
 * external-storage root to the Documents-based app root. Directory paths live in mutable fields,
 * and getDirPath maps a key to one of them and creates the folder through ensureFolder before
 * returning it. Until migrateStorage runs, the sgf, weight, engine, hawkeye and report fields
 * point under aqRootDir. migrateStorage reads a stored version, copies old folders to their new
 * places, repoints those fields at appRootDir, and rewrites saved engine weights, hawk-eye report
 * files and remembered folder preferences. changeAppRoot repoints the same fields at a chosen root
 * and reloads engines and reports.
 */
package app.ui

import android.os.Build
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import app.action.CreateMode
import app.action.DocumentFiles
import app.client.getGlobalApp
import app.client.newEmptyBuffer
import app.hawkeye2.HawkEyeTasks
import app.multi.TaggedState
import app.prefs.PreferenceUtil
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import java.io.File
import java.io.IOException

object StoragePaths {
    /**
     * Version written by the 0→1 step, which copies the sgf hawkeyes, leela weights, engines and
     * hawkeyes folders into their renamed siblings.
     */
    const val FILE_SYSTEM_EXTERNAL_VERSION = 1

    /**
     * Version after the move into appRootDir; apps targeting above Android Q default to it, so
     * with no stored version they skip the copy and only repoint paths.
     */
    const val FILE_SYSTEM_EXTERNAL_APP_VERSION = 2
    /**
     * Keys 3 to 12 name fields that migrateStorage and changeAppRoot repoint at appRootDir; key 1
     * always resolves to the old root, and key 2 moves only with changeAppRoot.
     */
    const val FILE_SYSTEM_DIR_AQ_ROOT = 1              // 旧版根目录: {root}/AQ/
    const val FILE_SYSTEM_DIR_APP_ROOT = 2             // 应用根目录
    const val FILE_SYSTEM_DIR_SGF = 3                  // 对局目录: {appRoot}/sgf/
    const val FILE_SYSTEM_DIR_SGF_AUTO = 4             // 自动保存对局目录: {appRoot}/sgf/auto/
    const val FILE_SYSTEM_DIR_SGF_HAWKEYES = 5         // 眼位检测目录：{appRoot}/sgf/hawkeyes/
    const val FILE_SYSTEM_DIR_SGF_REPORTS = 6          // 复盘目录：{appRoot}/sgf/report/
    const val FILE_SYSTEM_DIR_LEELA_WEIGHTS = 7        // leela权重目录: {appRoot}/leela/weights/
    const val FILE_SYSTEM_DIR_WEIGHTS = 8              // 权重目录
    const val FILE_SYSTEM_DIR_ENGINES = 9              // engines目录
    const val FILE_SYSTEM_DIR_ENGINE = 10              // engine目录
    const val FILE_SYSTEM_DIR_HAWKEYES = 11            // 眼位检测文件目录: {appRoot}/hawkeyes/
    const val FILE_SYSTEM_DIR_REPORTS = 12             // 复盘文件目录: {appRoot}/report/

    /**
     * Default version for apps targeting Android Q or lower, so a missing preference starts the
     * copy from the old root.
     */
    const val FILE_SYSTEM_EXTERNAL_ACHIEVEMENT_VERSION = 0
    /**
     * Negative keys name fields this object never reassigns, so they stay under aqRootDir whatever
     * root is active.
     */
    const val FILE_SYSTEM_DIR_ACHIEVEMENT = -1         // v1 对局目录： {root}/AQ/

    const val FILE_SYSTEM_DIR_ACHIEVEMENT_COPY = -2    // v1 内部数据目录：{root}/AQ/

    // 临时文件目录
    const val FILE_SYSTEM_DIR_TMP = -3

    // 缓存目录
    const val FILE_SYSTEM_DIR_CACHE = -4

    // 分享目录
    const val FILE_SYSTEM_DIR_SHARE = -5

    // leela weights
    const val FILE_SYSTEM_DIR_LEELA_WEIGHTS_V2 = -6

    // v2权重目录
    const val FILE_SYSTEM_DIR_WEIGHTS_V2 = -7

    // v2 engine目录
    const val FILE_SYSTEM_DIR_ENGINE_V2 = -8

    // v3 engine目录
    const val FILE_SYSTEM_DIR_ENGINE_V3 = -9

    // v2眼位检测目录
    const val FILE_SYSTEM_DIR_HAWKEYES_V2 = -10

    // v2复盘目录
    const val FILE_SYSTEM_DIR_REPORTS_V2 = -11

    /**
     * Read once when the object is first used; aqRootDir is built from externalRoot and appRootDir
     * from documentsRoot.
     */
    @JvmField val externalRoot = Environment.getExternalStorageDirectory().toString()
    @JvmField val documentsRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()
    /**
     * The same folder name that appRootDir spells out; changeAppRoot appends it to the chosen
     * directory.
     */
    @JvmField val appDirName = "AQGoLite"

    private val separator = File.separator

    // 旧版根目录: {root}/AQ/
    @JvmField var aqRootDir = externalRoot + separator + "AQ" + separator

    // 应用根目录: Documents/AQGoLite/
    @JvmField var appRootDir = documentsRoot + separator + "AQGoLite" + separator

    /**
     * Initial values under the old root; migrateStorage and changeAppRoot recompute this field and
     * the nine below it, up to reportDir, from appRootDir.
     */
    @JvmField var sgfDir = aqRootDir + "sgf" + separator
    @JvmField var autoSgfDir = sgfDir + "auto" + separator

    @JvmField var sgfHawkeyesDir = sgfDir + "hawkeyes" + separator
    @JvmField var sgfReportDir = sgfDir + "report" + separator

    @JvmField var leelaWeightsDir = aqRootDir + "leela" + separator + "weights" + separator
    @JvmField var weightDir = aqRootDir + "weight" + separator

    @JvmField var enginesDir = aqRootDir + "engines" + separator
    @JvmField var engineDir = aqRootDir + "engine" + separator

    @JvmField var hawkeyesDir = aqRootDir + "hawkeyes" + separator
    @JvmField var reportDir = aqRootDir + "report" + separator

    /**
     * Both start equal to aqRootDir and back the achievement keys; the tmp, cache, share and V2
     * paths are built from them once at initialisation, so repointing a root later does not move
     * them.
     */
    @JvmField var aqBaseDir = aqRootDir

    @JvmField var aqCopyDir = aqRootDir

    @JvmField var tmpDir = aqRootDir + "tmp" + separator
    @JvmField var cacheDir = aqCopyDir + "cache" + separator
    @JvmField var shareDir = aqCopyDir + "share" + separator

    @JvmField var leelaWeightsDirV2 = aqBaseDir + "leela" + separator + "weights" + separator

    @JvmField var weightDirV2 = aqCopyDir + "weight" + separator
    @JvmField var engineDirV2 = aqBaseDir + "engine" + separator
    @JvmField var engineDirV3 = aqCopyDir + "engine" + separator
    @JvmField var hawkeyeDirV2 = aqBaseDir + "hawkeye" + separator
    @JvmField var reportDirV2 = aqCopyDir + "report" + separator

    /**
     * 获取目录路径并确保目录存在，返回的路径以分隔符结尾
     */
    @JvmStatic
    fun getDirPath(key: Int): String {
        // Example: before migration FILE_SYSTEM_DIR_SGF gives {root}/AQ/sgf/; after migrateStorage
        // it gives AQGoLite/sgf/ under the documents root.
        var path = when (key) {
            FILE_SYSTEM_DIR_ACHIEVEMENT -> aqBaseDir
            FILE_SYSTEM_DIR_TMP -> tmpDir
            FILE_SYSTEM_DIR_CACHE -> cacheDir
            FILE_SYSTEM_DIR_SHARE -> shareDir
            FILE_SYSTEM_DIR_ACHIEVEMENT_COPY -> aqCopyDir
            FILE_SYSTEM_DIR_AQ_ROOT -> aqRootDir
            FILE_SYSTEM_DIR_SGF -> sgfDir
            FILE_SYSTEM_DIR_SGF_AUTO -> autoSgfDir
            FILE_SYSTEM_DIR_SGF_HAWKEYES -> sgfHawkeyesDir
            FILE_SYSTEM_DIR_SGF_REPORTS -> sgfReportDir
            FILE_SYSTEM_DIR_LEELA_WEIGHTS -> leelaWeightsDir
            FILE_SYSTEM_DIR_WEIGHTS -> weightDir
            FILE_SYSTEM_DIR_ENGINES -> enginesDir
            FILE_SYSTEM_DIR_ENGINE -> engineDir
            FILE_SYSTEM_DIR_HAWKEYES -> hawkeyesDir
            FILE_SYSTEM_DIR_REPORTS -> reportDir
            FILE_SYSTEM_DIR_APP_ROOT -> appRootDir
            FILE_SYSTEM_DIR_LEELA_WEIGHTS_V2 -> leelaWeightsDirV2
            FILE_SYSTEM_DIR_WEIGHTS_V2 -> weightDirV2
            FILE_SYSTEM_DIR_ENGINE_V2 -> engineDirV2
            FILE_SYSTEM_DIR_ENGINE_V3 -> engineDirV3
            FILE_SYSTEM_DIR_HAWKEYES_V2 -> hawkeyeDirV2
            FILE_SYSTEM_DIR_REPORTS_V2 -> reportDirV2
            else -> ""
        }
        // An unknown key leaves path empty, so nothing is created and the method returns just the
        // separator.
        if (path.isNotEmpty()) {
            ensureFolder(path)
        }
        // Every mapped field already ends with the separator; the check only changes the empty
        // case.
        return if (path.endsWith(separator)) path else path + separator
    }


    /**
     * 确保目录存在，父目录不存在时递归创建
     */
    fun ensureFolder(path: String) {
        // Strips the last segment to get the parent: both {a}/b/c/ and {a}/b/c give {a}/b.
        val folder = if (path.endsWith(separator)) path.substringBeforeLast(separator).substringBeforeLast(separator) else path.substringBeforeLast(separator)
        val df = com.bumptech.glide.d_2.a(folder)
        // Missing ancestors are created first by recursing on the parent, which has no trailing
        // separator.
        if (!df.exists()) {
            ensureFolder(folder)
        }
        if (!com.bumptech.glide.d_2.k(df)) {
            return
        }
        // Name of the folder to create, the last segment: c for both {a}/b/c/ and {a}/b/c.
        val extract = when {
            path.endsWith(separator) -> {
                path.substringBeforeLast(separator).substringAfterLast("/")
            }
            else -> {
                path.substringAfterLast("/")
            }
        }
        // Creates the folder inside the parent through the document API, skipping it if present;
        // when that returns null it falls back to mkdirs under the parent's absolute file path.
        if (DocumentFiles.makeFolder(df, getGlobalApp(), extract, CreateMode.SKIP_IF_EXISTS) == null) {
            DocumentFile.fromFile(File(DocumentFiles.getAbsolutePath(df, getGlobalApp()), extract).also { it.mkdirs() })
        }
    }

    /**
     * Preference key holding the storage layout version compared with the version constants above.
     */
    private val externalVersionKey = "KEY_FILE_SYSTEM_VERSION"

    @JvmStatic
    fun shouldReportMigrationError(error: Throwable): Boolean {
        // Matches on error.toString(), so these four copyRecursively messages, raised when files
        // already exist, are missing or cannot be listed, are not reported; any other error text
        // is.
        val message = error.toString()
        return !message.contains("The destination file already exists")
            && !message.contains("The source file doesn't exist")
            && !message.contains("Source file wasn't copied completely, length of destination file differs")
            && !message.contains("Cannot list files in a directory")
    }

    /**
     * 文件系统升级
     */
    suspend fun migrateStorage() {
        com.bumptech.glide.AppHelper.logDebug("FileSystemExternalVersion:" + com.bumptech.glide.AppHelper.getFileSystemVersion())

        if (com.bumptech.glide.AppHelper.getFileSystemVersion() < FILE_SYSTEM_EXTERNAL_VERSION) {
            // 即使版本升级中出现异常也不再重复
            PreferenceUtil.putInt(FILE_SYSTEM_EXTERNAL_VERSION, externalVersionKey)
            // Rethrowing from the copy error handler stops at the first failing file and skips the
            // remaining copies, landing in the catch below.
            val callback = { _: File, exception: IOException -> throw exception }
            try {
                // overwrite is false, so an existing destination file raises an error instead of
                // being replaced; getDirPath creates both source and destination folders before
                // copying.
                File(getDirPath(FILE_SYSTEM_DIR_SGF_HAWKEYES)).copyRecursively(File(getDirPath(FILE_SYSTEM_DIR_SGF_REPORTS)), false, callback)
                File(getDirPath(FILE_SYSTEM_DIR_LEELA_WEIGHTS)).copyRecursively(File(getDirPath(FILE_SYSTEM_DIR_WEIGHTS)), false, callback)
                File(getDirPath(FILE_SYSTEM_DIR_ENGINES)).copyRecursively(File(getDirPath(FILE_SYSTEM_DIR_ENGINE)), false, callback)
                File(getDirPath(FILE_SYSTEM_DIR_HAWKEYES)).copyRecursively(File(getDirPath(FILE_SYSTEM_DIR_REPORTS)), false, callback)
            } catch (error: Throwable) {
                // Errors from this step are reported without the shouldReportMigrationError
                // filter.
                val event = TaggedState(8)
                event.second = "2033"
                event.putParam("exception", "migrateExternal(0->1):$error")
                event.putParam("position", "migrateExternal(0->1)")
                event.reportEvent()
            }
        }

        // Decides the step only when no version is stored: Q or lower gives 0, which runs the copy
        // from the old root; newer targets give 2, which only repoints paths.
        val defaultVersion = when {
            getGlobalApp().applicationInfo.targetSdkVersion <= Build.VERSION_CODES.Q -> FILE_SYSTEM_EXTERNAL_ACHIEVEMENT_VERSION
            else -> FILE_SYSTEM_EXTERNAL_APP_VERSION
        }

        when {
            PreferenceUtil.getInt(externalVersionKey, defaultVersion) < FILE_SYSTEM_EXTERNAL_APP_VERSION -> {
                // 即使版本升级中出现异常也不再重复
                PreferenceUtil.putInt(FILE_SYSTEM_EXTERNAL_APP_VERSION, externalVersionKey)
                val callback = { _: File, exception: IOException -> throw exception }
                try {
                    // Copies the whole old root into the app root; if it throws, the path fields
                    // below are not repointed and stay under aqRootDir for this run.
                    File(getDirPath(FILE_SYSTEM_DIR_AQ_ROOT)).copyRecursively(File(getDirPath(FILE_SYSTEM_DIR_APP_ROOT)), false, callback)

                    // 路径相关对应调整
                    sgfDir = appRootDir + "sgf" + separator
                    autoSgfDir = sgfDir + "auto" + separator
                    sgfHawkeyesDir = sgfDir + "hawkeyes" + separator
                    sgfReportDir = sgfDir + "report" + separator
                    leelaWeightsDir = appRootDir + "leela" + separator + "weights" + separator
                    weightDir = appRootDir + "weight" + separator
                    enginesDir = appRootDir + "engines" + separator
                    engineDir = appRootDir + "engine" + separator
                    hawkeyesDir = appRootDir + "hawkeyes" + separator
                    reportDir = appRootDir + "report" + separator

                    // 更新engine、weight中的自定义weight路径
                    EngineManager.ensureDefaultEngine()
                    // Weights are rewritten by plain prefix replacement, e.g.
                    // {root}/AQ/weight/w.gz becomes {documents}/AQGoLite/weight/w.gz; configs of
                    // other types stay unchanged.
                    val engines = EngineManager.engines
                    for (engine in engines) {
                        val config = engine.config

                        when (config) {
                            is LocalLeelaConfig -> {
                                config.mWeight = config.mWeight.replace(aqRootDir, appRootDir)
                            }

                            is LocalKataConfig -> {
                                config.mWeight = config.mWeight.replace(aqRootDir, appRootDir)
                            }
                        }
                    }
                    // The same engine objects go into a fresh buffer for reloadEngines; an empty
                    // list skips the reload.
                    if (engines.isNotEmpty()) {
                        val engineList = newEmptyBuffer()
                        engineList.addAll(engines)
                        EngineManager.reloadEngines(engineList)
                    }

                    // 更新hawkeye任务文件路径
                    HawkEyeTasks.loadReports()
                    val hawkEyes = HawkEyeTasks.reports
                    for (report in hawkEyes) {
                        // Reports with a null file stay null through the safe call.
                        report.mFile = report.mFile?.replace(aqRootDir, appRootDir)
                    }
                    if (hawkEyes.isNotEmpty()) {
                        val taskList = newEmptyBuffer()
                        taskList.addAll(hawkEyes)
                        HawkEyeTasks.reloadTasks(taskList)
                    }

                    // 上次选择的目录，由于目录升级，需要更改目录地址
                    PreferenceUtil.putString(
                        "KEY_LAST_LOAD_SGF_PATH",
                        PreferenceUtil.getString("KEY_LAST_LOAD_SGF_PATH", getDirPath(FILE_SYSTEM_DIR_SGF))
                            .replace(aqRootDir, appRootDir)
                    )
                    // As with the load path above, the default comes from getDirPath after sgfDir
                    // was repointed, so it already names the new folder, the replace leaves it
                    // unchanged, and getDirPath creates that folder.
                    PreferenceUtil.putString(
                        "KEY_LAST_SAVE_SGF_PATH",
                        PreferenceUtil.getString("KEY_LAST_SAVE_SGF_PATH", getDirPath(FILE_SYSTEM_DIR_SGF))
                            .replace(aqRootDir, appRootDir)
                    )
                    // 上次选择的权重地址
                    PreferenceUtil.putString(
                        "KEY_LAST_WEIGHT_PATH_V2",
                        PreferenceUtil.getString("KEY_LAST_WEIGHT_PATH_V2", getDirPath(FILE_SYSTEM_DIR_WEIGHTS))
                            .replace(aqRootDir, appRootDir)
                    )
                } catch (error: Throwable) {
                    // Only errors outside the four expected copy messages are reported for this
                    // step.
                    if (shouldReportMigrationError(error)) {
                        val event = TaggedState(8)
                        event.second = "2033"
                        event.putParam("exception", "migrateExternal(1->2):$error")
                        event.putParam("position", "migrateExternal(1->2)")
                        event.reportEvent()
                    }
                }
            }
            else -> {
                // Version 2 or higher is already stored: nothing is copied and the fields only
                // move to appRootDir.
                sgfDir = appRootDir + "sgf" + separator
                autoSgfDir = sgfDir + "auto" + separator
                sgfHawkeyesDir = sgfDir + "hawkeyes" + separator
                sgfReportDir = sgfDir + "report" + separator
                leelaWeightsDir = appRootDir + "leela" + separator + "weights" + separator
                weightDir = appRootDir + "weight" + separator
                enginesDir = appRootDir + "engines" + separator
                engineDir = appRootDir + "engine" + separator
                hawkeyesDir = appRootDir + "hawkeyes" + separator
                reportDir = appRootDir + "report" + separator
            }
        }
    }

    suspend fun changeAppRoot(dir: String) {
        // Example: dir /x gives /x/AQGoLite/, and the ten fields below are rebuilt from it.
        appRootDir = dir + separator + appDirName + separator
        sgfDir = appRootDir + "sgf" + separator
        autoSgfDir = sgfDir + "auto" + separator
        sgfHawkeyesDir = sgfDir + "hawkeyes" + separator
        sgfReportDir = sgfDir + "report" + separator
        leelaWeightsDir = appRootDir + "leela" + separator + "weights" + separator
        weightDir = appRootDir + "weight" + separator
        enginesDir = appRootDir + "engines" + separator
        engineDir = appRootDir + "engine" + separator
        hawkeyesDir = appRootDir + "hawkeyes" + separator
        reportDir = appRootDir + "report" + separator

        // No files are copied here; engines and hawk-eye reports are only reloaded against the new
        // fields.
        EngineManager.ensureDefaultEngine()
        HawkEyeTasks.loadReports()
    }
}
