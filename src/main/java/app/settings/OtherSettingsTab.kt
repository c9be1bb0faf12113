/*
 * Builds the other-settings tab view, fills each card's value text from stored preferences and
 * creates an OtherSettingsClickListener for each card with its own type number. The home-folder
 * card and the file-picker and file-sort cards are shown or hidden by opposite tests on the app's
 * target SDK. The battery card reads the same power-manager state that the type 2 listener checks
 * on a tap. showChoiceDialog is the path by which listeners open a list dialog on the hosting
 * SettingsActivity.
 */
package app.settings

import app.callback.Handler2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import app.base.ActivityModule
import app.client.getGlobalApp
import app.prefs.PreferenceUtil
import app.presenter.SettingsPresenter
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.settings.SettingsActivity
import cn.garlavik.lib.base.util.InflateUtil
import com.bumptech.glide.e_2
import com.google.android.material.card.MaterialCardView

/**
 * storageHelper is not read in this class; the type 1 listener passes it on to the folder dialogs.
 */
class OtherSettingsTab(
    activity: SettingsActivity,
    val storageHelper: SettingsPresenter
) : ActivityModule(activity) {

    /**
     * Each lateinit view field below is assigned only in createView, so reading one before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var appLanguageCard: MaterialCardView
    lateinit var appLanguageValue: TextView

    lateinit var appHomeFolder: MaterialCardView
    lateinit var appHomeFolderValue: TextView

    lateinit var ignoreBatteryOptimizationCard: MaterialCardView
    lateinit var ignoreBatteryOptimizationBtn: TextView

    lateinit var allowBackgroundRunningCard: MaterialCardView

    lateinit var allowReadClipboardCard: MaterialCardView
    lateinit var allowReadClipboardValue: TextView

    lateinit var filePickerCard: MaterialCardView
    lateinit var filePickerValue: TextView

    lateinit var fileSortCard: MaterialCardView
    lateinit var fileSortValue: TextView

    lateinit var hideStatusBarCard: MaterialCardView
    lateinit var hideStatusBarValue: TextView

    @SuppressLint("BatteryLife")
    fun createView(): View {
        val activity = activity
        val view = InflateUtil.inflate<View>(activity, R.layout.vw_tab_settings_other, null, false)

        // 语言设置
        appLanguageCard = view.findViewById(R.id.app_language)
        appLanguageValue = view.findViewById(R.id.app_language_value)
        val languages = getStringArray2(R.array.language)
        // getOrNull turns an out-of-range stored index into an empty label instead of a crash. For
        // example, index 5 against a three-entry array shows nothing.
        val language = languages.getOrNull(PreferenceUtil.getInt("KEY_APP_LANGUAGE", 0))
        appLanguageValue.text = language ?: ""
        e_2.b(appLanguageCard, OtherSettingsClickListener(this, 0))

        // App工作目录
        appHomeFolder = view.findViewById(R.id.app_folder)
        appHomeFolderValue = view.findViewById(R.id.app_folder_value)
        // An empty or missing stored folder shows the not-set label instead of a path.
        val homeFolder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "") ?: ""
        if (homeFolder.isEmpty()) {
            appHomeFolderValue.text = getString2(R.string.not_set)
        } else {
            val folder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "") ?: ""
            // The shown path ends in the app's folder name, where its records are kept. For
            // example, a stored "/sdcard" is shown as "/sdcard/" + StoragePaths.appDirName.
            appHomeFolderValue.text = folder + "/" + app.ui.StoragePaths.appDirName
        }
        e_2.b(appHomeFolder, OtherSettingsClickListener(this, 1))

        // With target SDK 29 or lower the home-folder card is hidden, and above 29 it is shown.
        // The file-picker and file-sort checks below use the reverse outcome, so the home-folder
        // card is never visible together with those two.
        if (getGlobalApp().applicationInfo.targetSdkVersion <= Build.VERSION_CODES.Q) {
            appHomeFolder.visibility = View.GONE // targetSdkVersion<=29时隐藏修改App工作目录
        } else {
            appHomeFolder.visibility = View.VISIBLE
        }

        // 关闭电池优化
        ignoreBatteryOptimizationCard = view.findViewById(R.id.ignore_battery_optimization)
        ignoreBatteryOptimizationBtn = view.findViewById(R.id.ignore_battery_optimization_go)
        // Below API 23 the app counts as exempt, as in the type 2 listener. The button text is
        // replaced only when the app is exempt; otherwise the layout's own text stays.
        val ignoreBatteryOptimization = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        } else {
            true
        }
        if (ignoreBatteryOptimization) {
            ignoreBatteryOptimizationBtn.setText(R.string.rt_battery_opt_close)
        }
        e_2.b(ignoreBatteryOptimizationCard, OtherSettingsClickListener(this, 2))

        // 允许后台运行
        allowBackgroundRunningCard = view.findViewById(R.id.allow_background_running)
        val allowBackgroundRunningTips = view.findViewById<TextView>(R.id.allow_background_running_go)
        e_2.b(allowBackgroundRunningCard, OtherSettingsClickListener(this, 3))

        // 读取剪贴板内容
        allowReadClipboardCard = view.findViewById(R.id.allow_read_clipboard)
        // The clipboard card is hidden regardless of the stored value, while its label and
        // listener are still set up.
        allowReadClipboardCard.visibility = View.GONE
        allowReadClipboardValue = view.findViewById(R.id.allow_read_clipboard_value)
        val allowReadClipboard = PreferenceUtil.prefs.getBoolean("KEY_ALLOW_READ_CLIPBOARD", true)
        // true picks on_or_off index 0 and false picks index 1, the same mapping the listener uses
        // for the checked item.
        val allowReadClipboardTips = getStringArray2(R.array.on_or_off).getOrNull(if (allowReadClipboard) 0 else 1)
        allowReadClipboardValue.text = allowReadClipboardTips ?: ""
        e_2.b(allowReadClipboardCard, OtherSettingsClickListener(this, 4))

        // 文件选择器
        filePickerCard = view.findViewById(R.id.file_picker)
        filePickerValue = view.findViewById(R.id.file_picker_value)
        // With nothing stored the file picker shows array index 1, matching the listener's
        // default.
        val filePicker = PreferenceUtil.getInt("KEY_FILE_PICKER", 1)
        val filePickerTips = getStringArray2(R.array.file_picker).getOrNull(filePicker)
        filePickerValue.text = filePickerTips ?: ""
        e_2.b(filePickerCard, OtherSettingsClickListener(this, 5))

        if (getGlobalApp().applicationInfo.targetSdkVersion <= Build.VERSION_CODES.Q) {
            filePickerCard.visibility = View.VISIBLE // targetSdkVersion<=29时显示文件选择器设置
        } else {
            filePickerCard.visibility = View.GONE
        }

        // 文件排序
        fileSortCard = view.findViewById(R.id.file_sort)
        fileSortValue = view.findViewById(R.id.file_sort_value)
        val fileSort = PreferenceUtil.getInt("KEY_FILE_SORT", 0)
        val fileSoryByTips = getStringArray2(R.array.file_sort).getOrNull(fileSort)
        fileSortValue.text = fileSoryByTips ?: ""
        e_2.b(fileSortCard, OtherSettingsClickListener(this, 6))

        if (getGlobalApp().applicationInfo.targetSdkVersion <= Build.VERSION_CODES.Q) {
            fileSortCard.visibility = View.VISIBLE // targetSdkVersion<=29时显示文件排序设置
        } else {
            fileSortCard.visibility = View.GONE
        }

        // 状态栏设置
        hideStatusBarCard = view.findViewById(R.id.hide_status_bar)
        hideStatusBarValue = view.findViewById(R.id.hide_status_bar_value)
        val hideStatusBar = PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false)
        // With the default false, the label is on_or_off index 1.
        val hideStatusBarTips = getStringArray2(R.array.on_or_off).getOrNull(if (hideStatusBar) 0 else 1)
        hideStatusBarValue.text = hideStatusBarTips ?: ""
        // Type 7 is handled by the listener's else branch.
        e_2.b(hideStatusBarCard, OtherSettingsClickListener(this, 7))
        return view
    }

    /**
     * The constructor takes a SettingsActivity, so this downcast reaches showListDialog. title and
     * items are resource ids, checked is the pre-selected index, and listener is passed through
     * unchanged.
     */
    fun showChoiceDialog(title: Int, items: Int, checked: Int, listener: Handler2) {
        val activity = activity as SettingsActivity
        activity.showListDialog(title, items, checked, listener)
    }
}
