/*
 * Chooses what a stop click does from the type of the current analyser config. A VIP remote config
 * with an access key logs an analytics event carrying the device UID and asks for confirmation
 * through a dedicated listener. So does a plain remote config whose user name starts with "zz-".
 * Every other case falls back to the segment's generic stop-remote dialog.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import androidx.collection.ArrayMap
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.lite.R
import com.umeng.analytics.MobclickAgent
import util.DeviceUtils

/**
 * 点击停止
 */
internal class StopClick(private val segment: GameModeSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The branches are tested in order, so a config that matches both types takes the VIP
        // branch.
        when (val config = segment.gameFacade.getAnalyserConfig()) {
            is RemoteKataVIPConfig -> {
                val accessKey = (segment.gameFacade.getAnalyserConfig() as RemoteKataVIPConfig).mAccessKey
                // With a null or empty key, the generic stop-remote dialog is shown instead.
                if (!accessKey.isNullOrEmpty()) {
                    val params = ArrayMap<String, String>()
                    val eventParams = ArrayMap<String, String>()
                    eventParams.put("UID", DeviceUtils.uid(AhQGoApplication.context))
                    // 参数值超过 256 个字符时截断
                    for (entry in params.entries) {
                        if (entry.value.length > 256) {
                            params.put(entry.key, entry.value.take(256))
                        }
                    }
                    eventParams.putAll(params)
                    MobclickAgent.onEvent(AhQGoApplication.context, "1022", eventParams)
                    // The confirm dialog hands the access key to StopKataVipListener. The return
                    // that follows keeps the generic stop dialog from also being shown.
                    segment.activity.showConfirm(segment.getString(R.string.dialog_stop_katavip_message), R.string.dialog_ok,
                        StopKataVipListener(segment, accessKey)
                    )
                    return
                }
                segment.showStopRemoteDialog()
                return
            }
            is RemoteKataConfig -> {
                // Only user names with the "zz-" prefix get the tracked confirmation; other remote
                // users get the generic stop dialog.
                if ((segment.gameFacade.getAnalyserConfig() as RemoteKataConfig).mUserName.startsWith("zz-")) {
                    val params = ArrayMap<String, String>()
                    val eventParams = ArrayMap<String, String>()
                    eventParams.put("UID", DeviceUtils.uid(AhQGoApplication.context))
                    // 参数值超过 256 个字符时截断
                    for (entry in params.entries) {
                        if (entry.value.length > 256) {
                            params.put(entry.key, entry.value.take(256))
                        }
                    }
                    eventParams.putAll(params)
                    MobclickAgent.onEvent(AhQGoApplication.context, "1024", eventParams)
                    // StopKataZzListener receives only the segment and no key.
                    segment.activity.showConfirm(segment.getString(R.string.dialog_stop_zz_message), R.string.dialog_ok,
                        StopKataZzListener(segment)
                    )
                    return
                }
                segment.showStopRemoteDialog()
                return
            }
            else -> {
                // Any other config, including a null one, gets the generic stop dialog.
                segment.showStopRemoteDialog()
                return
            }
        }
    }
}
