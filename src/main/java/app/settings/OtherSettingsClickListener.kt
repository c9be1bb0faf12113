/*
 * Handles a tap on one card of the other-settings tab, choosing the action by the type number
 * fixed at construction. Types 0, 4, 5 and 6, and any other value, read the stored preference,
 * turn it into a list index and pass it to the owner's choice dialog with a SettingTextBinder.
 * Type 1 opens one of two folder dialogs, type 2 asks for exemption from battery optimization, and
 * type 3 tries brand-specific settings screens one by one. The owner tab supplies the activity,
 * the storage helper and the dialog.
 */
package app.settings

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import app.listener.ActionHandler
import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import app.quicksettings.QuickSettingsProvider
import app.quicksettings.brands.HuaweiSettings
import app.quicksettings.brands.OppoSettings
import app.quicksettings.brands.OthersSettings
import app.quicksettings.brands.SamsungSettings
import app.quicksettings.brands.VivoSettings
import app.quicksettings.brands.XiaomiSettings
import app.quicksettings.rom.RomBrand
import app.ui.DialogHelper
import app.util.startActivityForResult
import cn.garlavik.aq.lite.R
import com.bumptech.glide.d_2
import com.google.android.material.card.MaterialCardView
import java.util.Locale

/**
 * The type numbers follow the order in which OtherSettingsTab.createView creates listeners: 0
 * language, 1 home folder, 2 battery optimization, 3 background running, 4 clipboard, 5 file
 * picker, 6 file sort and 7 status bar, which falls into the else branch.
 */
class OtherSettingsClickListener(
    val owner: OtherSettingsTab,
    val type: Int,
) : (MaterialCardView) -> Unit {

    /**
     * The BatteryLife lint check is suppressed because type 2 fires
     * ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS directly.
     */
    @SuppressLint("BatteryLife")
    override fun invoke(view: MaterialCardView) {
        when (type) {
            0 -> {
                val index = PreferenceUtil.getInt("KEY_APP_LANGUAGE", 0)
                owner.showChoiceDialog(R.string.app_language, R.array.language, index, SettingTextBinder(owner, 4))
            }
            1 -> {
                val activity = owner.activity
                val helper = owner.storageHelper
                val homeFolder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "") ?: ""
                // A missing or empty stored folder means none has been chosen yet, so the
                // choose-folder dialog opens. Otherwise the app-folder dialog opens, and the
                // updater gets 1 instead of 0.
                if (homeFolder.isEmpty()) {
                    DialogHelper.showChooseFolderDialog(activity, helper, AppHomeFolderUpdater(owner, 0) as () -> Unit)
                } else {
                    DialogHelper.showAppFolderDialog(activity, helper, AppHomeFolderUpdater(owner, 1) as () -> Unit)
                }
            }
            2 -> {
                val activity = owner.activity
                // isIgnoringBatteryOptimizations only exists from API 23. Older devices count as
                // already exempt and only see the toast.
                val ignoreBatteryOptimization = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                    powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                } else {
                    true
                }
                if (ignoreBatteryOptimization) {
                    MainThreadToast.showToast(activity, R.string.rt_battery_opt_close)
                } else {
                    val callback = ActionHandler(kind = 8, target = owner)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If starting the system request throws, the general battery optimization
                        // list is opened instead, and a toast is shown if that fails too.
                        try {
                            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            // The package: URI makes the system request apply to this app alone.
                            intent.data = Uri.parse("package:${activity.packageName}")
                            startActivityForResult(activity, intent, callback)
                        } catch (ignored: Exception) {
                            try {
                                activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                            } catch (fallbackIgnored: Exception) {
                                MainThreadToast.showToast(activity, R.string.rt_open_quick_settings_failed_tip)
                            }
                        }
                    }
                }
            }
            3 -> {
                val activity = owner.activity
                val application = activity.application
                // 按手机品牌选择对应的设置页面
                val romBrand = when (Build.BRAND.lowercase(Locale.ROOT)) {
                    "huawei" -> RomBrand.HUAWEI
                    "xiaomi" -> RomBrand.XIAOMI
                    "oppo" -> RomBrand.OPPO
                    "vivo" -> RomBrand.VIVO
                    "honor" -> RomBrand.HUAWEI
                    "redmi" -> RomBrand.XIAOMI
                    "samsung" -> RomBrand.SAMSUNG
                    else -> RomBrand.OTHERS
                }
                // Lower-casing with the root locale keeps the brand match independent of the
                // device language. Two sub-brand names reuse their parent brand's provider, and
                // unknown brands get the generic provider.
                val settings: QuickSettingsProvider = when (romBrand) {
                    RomBrand.XIAOMI -> XiaomiSettings(application)
                    RomBrand.HUAWEI -> HuaweiSettings(application)
                    RomBrand.OPPO -> OppoSettings(application)
                    RomBrand.VIVO -> VivoSettings(application)
                    RomBrand.SAMSUNG -> SamsungSettings(application)
                    else -> OthersSettings(application)
                }
                // Every branch above builds its provider from the Application, so this cast holds.
                val app = settings.context as Application
                val items = settings.entries()
                // Entries are tried in list order, and the method returns after the first call
                // that does not throw. A Throwable only moves the loop on to the next entry.
                for (i in items.indices) {
                    try {
                        d_2.p(app, items[i].first, items[i].second)
                        return
                    } catch (ignored: Throwable) {
                    }
                }
                // 所有设置页面都打开失败时，再按包名尝试打开
                val tryOpenApp = { packageName: String ->
                    var result = false
                    try {
                        result = d_2.o(packageName, app)
                    } catch (ignored: Throwable) {
                    }
                    result
                }
                // The fallback uses only the first element of each entry as a package name. The
                // hash set removes duplicates, so each package is tried once, but it gives no
                // order. A thrown error counts as false.
                for (next in items.map { it.first }.toHashSet()) {
                    if (tryOpenApp(next)) {
                        return
                    }
                }
                // This is reached only when every entry and every package failed, including when
                // entries() is empty.
                MainThreadToast.showToast(activity, R.string.rt_open_quick_settings_failed_tip)
            }
            4 -> {
                // The stored boolean maps to on_or_off as true to index 0 and false to index 1, so
                // the default true opens with index 0 checked.
                val value = PreferenceUtil.prefs.getBoolean("KEY_ALLOW_READ_CLIPBOARD", true)
                owner.showChoiceDialog(R.string.allow_read_clipboard, R.array.on_or_off, if (value) 0 else 1, SettingTextBinder(owner, 1))
            }
            5 -> {
                // Unlike language and sort, the file picker defaults to index 1.
                val index = PreferenceUtil.getInt("KEY_FILE_PICKER", 1)
                owner.showChoiceDialog(R.string.file_picker, R.array.file_picker, index, SettingTextBinder(owner, 3))
            }
            6 -> {
                val index = PreferenceUtil.getInt("KEY_FILE_SORT", 0)
                owner.showChoiceDialog(R.string.file_sort, R.array.file_sort, index, SettingTextBinder(owner, 2))
            }
            else -> {
                val value = PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false)
                owner.showChoiceDialog(R.string.hide_status_bar, R.array.on_or_off, if (value) 0 else 1, SettingTextBinder(owner, 0))
            }
        }
    }
}
