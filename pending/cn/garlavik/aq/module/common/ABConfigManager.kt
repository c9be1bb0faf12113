/*
 * Holds feature switches and URLs read in two ways: a list of AB configs matched against the
 * current channel, device model, hardware, ABI and app version, and single keys read on each call
 * from the Umeng remote config. getMatchedValue gives null until the callback passed from preload
 * has run, so preload must come first.
 */
package cn.garlavik.aq.module.common

import android.os.Build

import app.client.getChannelName
import preference.Preferences as PreferenceUtils
import util.DeviceUtils

import cn.garlavik.aq.AhQGoApplication

import com.umeng.cconfig.UMRemoteConfig

import np.annotation.NPProtect

/**
 * AB配置相关管理类
 */
@NPProtect
object ABConfigManager {

    /**
     * Filled only in the preload callback; getMatchedValue takes the first entry whose isMatch
     * accepts, so list order decides between overlapping entries.
     */
    private val configList = ArrayList<ABConfig>()

    /**
     * Set just before the list is filled; while false, getMatchedValue returns null.
     */
    private var loaded = false

    fun preload() {
        fetchConfigs({ list ->
            loaded = true
            // Appends rather than replaces, so each completed fetch adds its entries after those
            // already held.
            configList.addAll(list)
            // 保存是否检测禁用类
            PreferenceUtils.putBoolean("KEY_DETECT_BAN_CLASS", isDetectClass())
        })
    }

    fun getMatchedValue(group: String): String? {
        if (loaded) {
            val channel = getChannelName(AhQGoApplication.getContext())
            val model = Build.MODEL
            val hardwareName = Build.HARDWARE
            val abi = DeviceUtils.getAbi()
            var versionName: String
            // If package info can't be read, versionName becomes an empty string and matching
            // still runs with it.
            try {
                versionName = AhQGoApplication.getContext().packageManager.getPackageInfo(AhQGoApplication.getContext().packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                versionName = ""
            }
            val matchedConfig = configList.find {
                it.isMatch(group, channel, model, hardwareName, abi, versionName)
            }
            return matchedConfig?.value
        }
        return null
    }

    fun isOfflineSecondConfirm(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        // Only the exact string "true" turns this on; a missing value or any other text counts as
        // off.
        return namespace.getConfigValue("OFFLINE_SECOND_CONFIRM") == "true"
    }

    fun isOnlineScore(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("ONLINE_SCORE") == "true"
    }

    fun isNewActivateWay(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("NEW_ACTIVATE_WAY") == "true"
    }

    fun isDetectClass(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("DETECT_CLASS") == "true"
    }

    fun isEnhanceProtect(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("ENHANCE_PROTECT") == "true"
    }

    fun isBackupKifuSnap(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("BACKUP_KIFU_SNAP") == "true"
    }

    fun isShowRentAiGalaxy(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        // Here the default is reversed: the flag is on unless the value is exactly "false", so a
        // missing key shows the option.
        return namespace.getConfigValue("SHOW_RENT_AI_GALAXY") != "false"
    }

    /**
     * 棋谱识别链接
     */
    fun getKifuSnapUrl(): String? {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("KIFU_SNAP_URL")
    }

    /**
     * 直播列表链接
     */
    fun getLiveListUrl(): String? {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("LIVE_LIST_URL")
    }

    fun isShowRentKatavip(): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        return namespace.getConfigValue("SHOW_RENT_KATAVIP") != "false"
    }

    fun isClassBanned(className: String): Boolean {
        val namespace = UMRemoteConfig.getInstance()
        val bannedClass = namespace.getConfigValue("BAN_CLASS")
        // Substring test: with BAN_CLASS set to "Foo", a class named "a.b.FooHelper" counts as
        // banned; a null or empty setting bans nothing.
        return !bannedClass.isNullOrEmpty() && className.contains(bannedClass)
    }

}
