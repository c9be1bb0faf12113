/*
 * Returns a value chosen by an integer code each time it is invoked, acting as a deferred factory.
 * Depending on the code, it builds holders, engines and analysers, reads remote config strings
 * with a fallback from NativeStrings.decrypt, resolves archive or directory paths under preload
 * data directories, or opens activation and binding flows and returns Unit. Nothing is cached
 * here, so every call evaluates again. Several codes read lazy values from ScoreManager,
 * PreloadHelper, OpeningBookLoader and ModelPreloader, so those objects must be ready before such
 * a call.
 */
package app.listener

import android.os.Handler
import android.os.Looper
import analyser.AnalyseThread
import analyser.KataOutputParser
import app.client.getGlobalApp
import app.client.isGoogleChannel
import app.compare.CrashCallback
import app.security.NativeStrings
import app.prefs.DeviceUtil
import app.prefs.PreferenceUtil
import app.prefs.TtsManager
import app.crypto.RsaSigner
import app.state2.GameHolder
import app.tasks.TaskContinuation
import app.ui.AbConfigs
import app.ui.FlowHolder
import app.ui.KataWeightConfig
import app.ui.LicenseChecker
import app.ui.ModelPreloader
import app.ui.OpeningBookLoader
import app.ui.PreloadHelper
import app.ui.ScoreManager
import app.wechat.WechatApi
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import engine.LocalKataClient
import kotlinx.coroutines.launch
import java.io.File

/**
 * The type code is fixed at construction. Any code without its own branch, including negative
 * ones, falls through to the ModelPreloader cache file.
 */
class SwitchSupplier(val type: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (type) {
            0 -> return app.storage.MultiPurposeHolder(1)
            1 -> return app.multi.TaggedState(3, false)
            3 -> return app.sgf.item.SgfItemHolder()
            5 -> return Unit
            2 -> return app.multi.MultiHandler(5)
            4 -> return NativeStrings.decrypt("")
            6 -> return app.ui.ActivationManager({ FlowHolder.showActivationActivity(1) }, { FlowHolder.showActivationActivity(2) })
            7 -> {
                FlowHolder.showActivationActivity(1)
                return Unit
            }
            8 -> {
                FlowHolder.showActivationActivity(2)
                return Unit
            }
            9 -> {
                // Offer binding a phone number first, otherwise a WeChat account
                val prefs = PreferenceUtil.prefs
                val phone = prefs.getString("KEY_PHONE_NUMBER", "") ?: ""
                // The phone prompt has priority. The WeChat branch runs only when a phone is
                // stored, the phone dialog flag is off, or the build is on the Google channel. If
                // no game activity is current, neither flow starts.
                if (phone.isEmpty() && prefs.getBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", true) && !isGoogleChannel()) {
                    val callback = PhoneBindCallback(1)
                    val activity = GameHolder.currentGame()
                    if (activity != null) {
                        activity.launch { LicenseChecker.getInstance().check(activity, true, callback) }
                    }
                } else {
                    val userId = prefs.getString("KEY_USER_ID", "") ?: ""
                    if (userId.isEmpty() && prefs.getBoolean("KEY_SHOW_BIND_WECHAT_DIALOG", true) && !isGoogleChannel() && WechatApi.api.isWXAppInstalled) {
                        val activity = GameHolder.currentGame()
                        if (activity != null) {
                            activity.launch { TaskContinuation.skipDirectly(1) }
                        }
                    }
                }
                return Unit
            }
            10 -> return false
            11 -> return NativeStrings.getNativeApi().iI()
            12 -> return AbConfigs.getConfigValue("OPENING_BOOK_ZIP_URL") ?: NativeStrings.decrypt("")
            // The archive name is a digest of the sgf directory string plus ".zip", so each
            // distinct directory value maps to its own file.
            13 -> return File(OpeningBookLoader.filesDir, "${RsaSigner.digest(OpeningBookLoader.sgfDir.value as String, false)}.zip")
            // Derives a relative path from the URL's file name. For example, "x/a_b_c.zip" becomes
            // "a_b_c.zip", then "a_b_c", then "a/b/c/". Without a '/' the whole string is used,
            // and without a '.' nothing is trimmed.
            14 -> return (AbConfigs.getConfigValue("OPENING_BOOK_ZIP_URL") ?: NativeStrings.decrypt("")).substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/"
            15 -> return File(OpeningBookLoader.filesDir, OpeningBookLoader.dataDir.value as String)
            16 -> return KataWeightConfig.buildConfig(3)
            17 -> return LocalKataClient(getGlobalApp(), ScoreManager.gameStore.value as LocalKataConfig, PreloadHelper.unzipDir().absolutePath, CrashCallback(17))
            18 -> return KataOutputParser()
            19 -> return AnalyseThread().apply {
                useKataFormat = true
                val engine = ScoreManager.analyser.value as LocalKataClient
                blackEngine = engine
                val parser = this.parser
                // The engine's output parser is set to the thread's parser before analysis starts,
                // so engine output reaches that parser.
                engine.outputParser = parser
                startAnalysis()
                val listeners = parser.listeners
                // The contains check keeps ScoreManager.INSTANCE from being registered twice if
                // the parser already has it.
                if (!listeners.contains(ScoreManager.INSTANCE)) {
                    listeners.add(ScoreManager.INSTANCE)
                }
            }
            // With hook detection true, high-end devices get getKataSo() and others get
            // KATA_64_OLD_SO. Otherwise KATA_32_SO is used. Either config value falls back to
            // decrypt.
            20 -> return if (DeviceUtil.isHookDetected()) if (AbConfigs.isHighEndDevice()) AbConfigs.getKataSo() else AbConfigs.getConfigValue("KATA_64_OLD_SO") ?: NativeStrings.decrypt("") else AbConfigs.getConfigValue("KATA_32_SO") ?: NativeStrings.decrypt("")
            21 -> {
                val urlZipName = RsaSigner.digest(PreloadHelper.baseUrlLazy.value as String, false)
                return File(PreloadHelper.dataDir, "${urlZipName}.zip")
            }
            // Applies the same choice as code 20, then the same file-name-to-path conversion as
            // code 14.
            22 -> return ((if (DeviceUtil.isHookDetected()) if (AbConfigs.isHighEndDevice()) AbConfigs.getKataSo() else AbConfigs.getConfigValue("KATA_64_OLD_SO") ?: NativeStrings.decrypt("") else AbConfigs.getConfigValue("KATA_32_SO") ?: NativeStrings.decrypt("")).substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/")
            23 -> return File(PreloadHelper.dataDir, PreloadHelper.cacheFileNameLazy.value as String)
            24 -> {
                val manager = TtsManager()
                manager.app = getGlobalApp()
                // The handler is bound to the main looper, so work posted through it runs on the
                // UI thread whichever thread calls this factory.
                manager.handler = Handler(Looper.getMainLooper())
                manager.pendingTasks = HashSet<Any?>()
                return manager
            }
            25 -> return AbConfigs.getConfigValue("10D_WEIGHT") ?: NativeStrings.decrypt("")
            26 -> return AbConfigs.getConfigValue("10D_MTK_WEIGHT") ?: NativeStrings.decrypt("")
            // As with code 21, the zip is named by a digest of the model URL path.
            27 -> return File(ModelPreloader.dataDir, RsaSigner.digest(ModelPreloader.urlPath, false) + ".zip")
            28 -> return ((AbConfigs.getConfigValue("10D_MTK_WEIGHT") ?: NativeStrings.decrypt("")).substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/")
            else -> return File(ModelPreloader.dataDir, ModelPreloader.cacheName)
        }
    }
}
