package app.listener

import android.os.Handler
import android.os.Looper
import analyser.AnalyseThread
import analyser.KataOutputParser
import app.client.CommonUtilsKt
import app.compare.CrashCallback
import app.history.HistoryProvider
import app.jni.NativeApi
import app.prefs.DeviceUtil
import app.prefs.PreferenceUtil
import app.prefs.TtsManager
import app.crypto.RsaSigner
import app.stack.ActivityStack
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

class SwitchSupplier(val type: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (type) {
            0 -> return HistoryProvider(1)
            1 -> return app.multi.StateManager<Object>(3, false)
            3 -> return app.sgf.item.SgfItemHolder()
            5 -> return Unit
            2 -> return app.multi.MultiHandler<Object>(5)
            4 -> return NativeApi.getString("")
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
                if (phone.isEmpty() && prefs.getBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", true) && !CommonUtilsKt.isGoogleChannel()) {
                    val callback = PhoneBindCallback(1)
                    val activity = ActivityStack.getTopActivity()
                    if (activity != null) {
                        activity.launch { LicenseChecker.getInstance().check(activity, true, callback) }
                    }
                } else {
                    val userId = prefs.getString("KEY_USER_ID", "") ?: ""
                    if (userId.isEmpty() && prefs.getBoolean("KEY_SHOW_BIND_WECHAT_DIALOG", true) && !CommonUtilsKt.isGoogleChannel() && WechatApi.api.isWXAppInstalled) {
                        val activity = ActivityStack.getTopActivity()
                        if (activity != null) {
                            activity.launch { TaskContinuation.skipDirectly(1) }
                        }
                    }
                }
                return Unit
            }
            10 -> return false
            11 -> return NativeApi.getNativeApi().iI()
            12 -> return AbConfigs.getConfigValue("OPENING_BOOK_ZIP_URL") ?: NativeApi.getString("")
            13 -> return File(OpeningBookLoader.dataDir, "${RsaSigner.digest(OpeningBookLoader.sgfDir, false)}.zip")
            14 -> return (AbConfigs.getConfigValue("OPENING_BOOK_ZIP_URL") ?: NativeApi.getString("")).substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/"
            15 -> return File(OpeningBookLoader.dataDir, OpeningBookLoader.unzipName)
            16 -> return KataWeightConfig.buildConfig(3)
            17 -> return LocalKataClient(CommonUtilsKt.getGlobalApp(), ScoreManager.config as LocalKataConfig, PreloadHelper.unzipDir().absolutePath, CrashCallback(17))
            18 -> return KataOutputParser()
            19 -> return AnalyseThread().apply {
                enabled = true
                val engine = ScoreManager.engine
                blackEngine = engine
                val parser = outputParser
                engine.outputParser = parser
                startAnalysis()
                val listeners = parser.listeners
                if (!listeners.contains(ScoreManager)) {
                    listeners.add(ScoreManager)
                }
            }
            20 -> return if (DeviceUtil.isHookDetected()) if (AbConfigs.isHighEndDevice()) AbConfigs.getKataSo() else AbConfigs.getConfigValue("KATA_64_OLD_SO") ?: NativeApi.getString("") else AbConfigs.getConfigValue("KATA_32_SO") ?: NativeApi.getString("")
            21 -> {
                val urlZipName = RsaSigner.digest(PreloadHelper.baseUrlLazy, false)
                return File(PreloadHelper.dataDir, "${urlZipName}.zip")
            }
            22 -> return ((if (DeviceUtil.isHookDetected()) if (AbConfigs.isHighEndDevice()) AbConfigs.getKataSo() else AbConfigs.getConfigValue("KATA_64_OLD_SO") ?: NativeApi.getString("") else AbConfigs.getConfigValue("KATA_32_SO") ?: NativeApi.getString("")).substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/")
            23 -> return File(PreloadHelper.dataDir, PreloadHelper.cacheFileNameLazy)
            24 -> {
                val manager = TtsManager()
                manager.context = CommonUtilsKt.getGlobalApp()
                manager.handler = Handler(Looper.getMainLooper())
                manager.listeners = HashSet()
                return manager
            }
            25 -> return AbConfigs.getConfigValue("10D_WEIGHT") ?: NativeApi.getString("")
            26 -> return AbConfigs.getConfigValue("10D_MTK_WEIGHT") ?: NativeApi.getString("")
            27 -> return File(ModelPreloader.dataDir, RsaSigner.digest(ModelPreloader.urlPath, false) + ".zip")
            28 -> return ((AbConfigs.getConfigValue("10D_MTK_WEIGHT") ?: NativeApi.getString("")).substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/")
            else -> return File(ModelPreloader.dataDir, ModelPreloader.cacheName)
        }
    }
}
