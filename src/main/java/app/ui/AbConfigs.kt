/*
 * Holds the A/B configuration entries restored from the serialized cache and answers per-key
 * lookups that match each entry against the current activation code, device details, app version,
 * channel, phone number and language. The feature checks (high-end device, MTK NPU, Qualcomm DSP,
 * ad type, native library name) ask getConfigValue first. When no entry matches, they fall back to
 * stored preferences or to board and GPU tests. Until the cache has loaded, no entry can match, so
 * every check uses its fallback.
 */
package app.ui

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.client.getAppName
import app.client.getChannelName
import app.client.getGlobalApp
import app.client.parseIntOr
import app.dialogs.builder.AlertDialogBuilder
import app.forecast.AppUtils
import app.prefs.DeviceUtil
import app.prefs.PreferenceUtil
import app.security.NativeStrings
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.ABConfig
import cn.garlavik.aq.module.game.GameActivity
import java.util.concurrent.CopyOnWriteArrayList

object AbConfigs {

    /**
     * Only the configs initializer sets this to true, and only when the cache holds a list. It is
     * declared before configs so its false initializer runs first and does not overwrite that
     * value.
     */
    var loaded: Boolean = false

    @JvmField
    val configs: CopyOnWriteArrayList<ABConfig?> = run {
        val cached = AppUtils.loadSerializable("KEY_CONFIGS_V2")
        if (cached is List<*>) {
            loaded = true
            CopyOnWriteArrayList<ABConfig?>().apply {
                addAll(cached.filterIsInstance<ABConfig>())
            }.also {
                it.forEach { e ->
                    e?.toString()
                }
            }
        } else {
            CopyOnWriteArrayList()
        }
    }

    @JvmStatic
    fun getKataSo(): String
        {
            // A matching KATA_64_SO entry wins. Otherwise the name depends on whether the device
            // supports the new Qualcomm DSP or the MTK NPU.
            return getConfigValue("KATA_64_SO")
                ?: if (supportsQcomNewDsp() || supportsMtkNpu())
                    NativeStrings.decrypt(
                        ""
                    ) else NativeStrings.decrypt("")
        }

    // Value of the first loaded config entry that matches the key and this device/user.
    @JvmStatic
    fun getConfigValue(key: String): String? {
        if (!loaded) return null
        val userId = LicenseManager.getCdkey()
        val hardware = DeviceUtil.getHardware()
        val abi =
            "${DeviceUtil.getBoard()} | ${DeviceUtil.deviceId.value} | ${DeviceUtil.encryptedKey.value} | ${DeviceUtil.cpuVendor} | ${DeviceUtil.gpuRenderer}"
        val brand = DeviceUtil.brand.value
        // If the package info cannot be read, the version becomes an empty string instead of
        // failing the whole lookup.
        val version = try {
            getGlobalApp().packageManager.getPackageInfo(getGlobalApp().packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val phoneNumber = PreferenceUtil.prefs.getString("KEY_PHONE_NUMBER", "") ?: ""
        val androidId =
            "${DeviceUtil.getHardware()} | ${DeviceUtil.drmDeviceId.value} | ${DeviceUtil.androidId.value} | ${DeviceUtil.diskStats.value}"
        val channel = getChannelName()
        val language = DeviceUtil.getLanguage2()
        // Entries are checked in list order and the first match wins, so an earlier, broader entry
        // shadows later ones for the same key.
        val config = configs.firstOrNull {
            it?.isMatch(
                key = key,
                activationCode = userId,
                model = hardware,
                hardware = abi,
                osVersion = brand as String,
                appVersion = version,
                channel = channel,
                phone = phoneNumber,
                signature = androidId,
                language = language
            ) ?: false
        }
        return config?.value
    }

    @JvmStatic
    fun isHighEndDevice(): Boolean {
        // Returns true as soon as the Qualcomm, MTK or Kirin check passes. Each check uses its
        // config entry when present, else a device test: Qualcomm, isSlowGpu(), or a board
        // containing kirin whose first digit run is at least 990 (kirin990 gives 990, which
        // passes).
        if ((getConfigValue("HIGH_END_QCOM")?.let { it != "true" } ?: !DeviceUtil.isQualcomm()) && ((getConfigValue(
                "HIGH_END_MTK"
            )?.let { it != "true" } ?: !DeviceUtil.isSlowGpu()) && (getConfigValue(
                "HIGH_END_KIRIN",
            )?.let { it == "true" } ?: run {
                (DeviceUtil.getBoard().lowercase().contains("kirin") && "\\d+".toRegex()
                    .findAll(DeviceUtil.getBoard()).let { numbers ->
                        numbers.toList().isNotEmpty() && parseIntOr(0, numbers.first().value) >= 990
                    })
            } != true))
        ) {
            // Reached only when the other three checks fail. A board starting with s5e qualifies
            // when its first number is at least 9815; s5e9925 gives 9925, which passes.
            return (getConfigValue("HIGH_END_EXYNOS")?.let { it == "true" } ?: run {
                (DeviceUtil.getBoard().lowercase()
                    .startsWith("s5e") && "\\d+".toRegex().findAll(DeviceUtil.getBoard()).let { numbers ->
                        numbers.toList().isNotEmpty() && parseIntOr(0, numbers.first().value) >= 9815
                    })
            } == true)
        }
        return true
    }

    /**
     * True only when the entry is exactly 0. A missing entry gives false.
     */
    @JvmStatic
    fun isScoreAdDefault() = getConfigValue("SCORE_AD_TYPE") == "0"

    @JvmStatic
    fun supportsMtkNpu(): Boolean = getConfigValue("SUPPORT_MTK_NPU")?.let { it == "true" }
        ?: PreferenceUtil.prefs.getBoolean(
            "KEY_SUPPORT_MTK_NPU",
            (DeviceUtil.isSlowGpu() && "\\d+".toRegex()
                .findAll(DeviceUtil.getBoard())
                .let { numbers ->
                    numbers.toList().isNotEmpty() && parseIntOr(0, numbers.first().value) in 6895..7999
                })
        )

    @JvmStatic
    fun supportsQcomDsp(): Boolean = getConfigValue("SUPPORT_DSP")?.let { it == "true" }
        ?: PreferenceUtil.prefs.getBoolean("KEY_SUPPORT_QCOM_DSP", DeviceUtil.isQualcomm())

    @JvmStatic
    fun supportsQcomNewDsp(): Boolean = supportsQcomDsp() && (getConfigValue(
        "SUPPORT_QCOM_NEW_DSP"
    )?.let { it == "true" } ?: PreferenceUtil.prefs.getBoolean(
        "KEY_SUPPORT_QCOM_NEW_DSP",
        DeviceUtil.isQualcomm() && DeviceUtil.getGpuVersion() > 650
    ))

    @JvmStatic
    fun showUpdateDialog(
        activity: GameActivity
    ) {
        AlertDialogBuilder(activity).apply {
            setView(LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null).apply {
                findViewById<TextView>(R.id.dialog_title).text = getAppName()
            })
            hideTitleDivider()
            setPositiveButton(R.string.dialog_in_app_update, null)
            showButtonBar()
            setNegativeButton(R.string.dialog_cancel, ClickAction(0, activity))
            setOnCancelListener(CancelAction(0, activity))
        }.show().apply {
            // Listeners set on the buttons after show() replace the dialog's own handlers, so a
            // click no longer dismisses the dialog by itself. The positive button passes 0 and the
            // negative passes 1.
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                ActionClickListener(activity, 0)
            )
            getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                ActionClickListener(activity, 1)
            )
        }
    }
}
