/*
 * Asks the user to confirm adding a Hawk Eye task. If they agree and storage permission is
 * granted, it writes the current game's SGF to a new file and registers that file with
 * HawkEyeTasksManager. Building the name, writing and registering run in GlobalScope.doAsync, and
 * the success toast is posted back with runOnUiThread.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksManager
import cn.garlavik.lib.base.extend.doAsync
import cn.garlavik.lib.base.extend.requestStoragePermission
import kifu.KifuStore
import kotlinx.coroutines.GlobalScope
import kotlin.jvm.internal.Intrinsics
import java.io.File

/** 菜单栏的鹰眼任务添加按钮点击监听。 */
class HawkAddClickListener(private val segment: CynoNexMenubarSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        segment.activity.showConfirm(
            R.string.dialog_do_you_add_hawk_message,
            R.string.ok,
            DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    segment.activity.requestStoragePermission {
                        GlobalScope.doAsync {
                            // The directory from AppDirs.defaultName(6) is joined with a name
                            // built from the game's current path and SGF, and ".sgf" is added on
                            // the next line.
                            val path = AppDirs.defaultName(6) +
                                FileNameSanitizer.buildFileName(
                                    segment.host.gameCore.filePath,
                                    segment.host.gameCore.sgf
                                )
                            val file = File(Intrinsics.stringPlus(path, ".sgf"))
                            // The SGF is written before addTask, so the task is given a file that
                            // already holds the game.
                            KifuStore.writeSgf(segment.host.gameCore.sgf, file)
                            HawkEyeTasksManager.addTask(file)
                            val activity = segment.activity
                            // The work may finish after the screen is gone, so the toast is shown
                            // only while the activity exists and is not destroyed.
                            if (activity != null && !activity.destroyed) {
                                activity.runOnUiThread {
                                    Toast.makeText(segment.activity, R.string.toast_hawk_success, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
