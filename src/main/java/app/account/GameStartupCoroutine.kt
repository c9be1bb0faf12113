/*
 * Runs one step of the game screen's start-up, chosen by taskId, with label selecting a sub-state
 * for some steps. Steps call into the activity to run checks, bind the game service, preload data,
 * and show or dismiss download dialogs. A taskId with no branch does nothing.
 */
package app.account

import android.content.Context
import android.content.Intent
import app.client.getGlobalApp
import app.listener.HomeFolderCallback
import app.prefs.PreferenceUtil
import app.ui.DialogHelper
import app.ui.ConfigProvider
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.game.GameService
import kotlinx.coroutines.launch

/**
 * label defaults to 0, which no branch acts on, so tasks 1, 6 and 8 do nothing unless it is set.
 */
class GameStartupCoroutine(private val activity: GameActivity, private val taskId: Int, private val label: Int = 0) {

    suspend fun run() {
        when (taskId) {
            0 -> {
                activity.runSecondaryCheck()
                activity.runStartupCheck()
                // On target SDK 30 or higher, a missing or empty stored home folder (null counts
                // as empty) brings up the folder chooser.
                if (getGlobalApp().applicationInfo.targetSdkVersion > 29) {
                    val homeFolder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "")
                    // No home folder chosen yet: ask for one
                    if ((homeFolder ?: "").isEmpty()) {
                        DialogHelper.showChooseFolderDialog(activity, activity.backPressCallback, HomeFolderCallback(10) as () -> Unit)
                    }
                }
            }

            1 -> {
                if (label == 1) {
                    // Started with launch instead of calling run directly, so this call returns at
                    // once while step 0 runs as a new coroutine on the activity.
                    activity.launch { GameStartupCoroutine(activity, 0).run() }
                }
            }

            2 -> {
                GameActivity.bindSegmentsAsync(activity)
                // A failed bind is swallowed so the progress dialog is still dismissed below.
                try {
                    activity.bindService(Intent(activity, GameService::class.java), activity.serviceConnection, Context.BIND_AUTO_CREATE)
                } catch (ignored: Throwable) {
                }
                activity.dismissProgressDialog()
            }

            3 -> {
                app.ui.PreloadHelper.preload(activity)
            }

            4 -> {
                app.ui.ModelPreloader.preloadModels(activity)
            }

            5 -> {
                activity.runSecondaryCheck()
            }

            6 -> {
                // Download states: 1 shows a loading dialog that back and outside touches cannot
                // dismiss, 3 closes it, and 4 closes it and shows a retry dialog. Other labels do
                // nothing, and step 8 follows the same pattern with its own strings.
                when (label) {
                    1 -> {
                        val dialog = activity.showLoadingDialog(R.string.so_downloading)
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                    }
                    3 -> activity.dismissProgressDialog()
                    4 -> {
                        activity.dismissProgressDialog()
                        activity.showTitledDialog(R.string.so_download_fail, R.string.dialog_retry, ConfigProvider(20), GameActionRunner(activity, 8))
                    }
                }
            }

            7 -> {
                activity.runStartupCheck()
            }

            8 -> { // 权重文件下载
                when (label) {
                    1 -> {
                        val dialog = activity.showLoadingDialog(R.string.weight_downloading)
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                    }
                    3 -> activity.dismissProgressDialog()
                    4 -> {
                        activity.dismissProgressDialog()
                        activity.showTitledDialog(R.string.weight_download_fail, R.string.dialog_retry, ConfigProvider(20), GameActionRunner(activity, 9))
                    }
                }
            }
        }
    }
}
