/*
 * Saves the current game as an .sgf file and adds it as a HawkEye task. This happens after two
 * steps: the user confirms the dialog, and camera permission is granted. A success toast is shown
 * once the task is added. If the user declines the dialog, nothing happens.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksManager
import cn.garlavik.lib.base.extend.requestCameraPermission
import kifu.KifuStore
import java.io.File

/**
 * 保存当前棋谱并添加鹰眼任务
 */
internal class InitViewClick3(private val segment: GameMenubarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.mActivity.showMessageDialog(
            R.string.dialog_do_you_add_hawk_message,
            R.string.ok
        ) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Only a granted callback is passed, so the save, the task and the toast all wait
                // for permission. Without permission, none of them run here.
                segment.mActivity.requestCameraPermission(
                    grantedCallback = {
                        val path = AppDirs.names.getName(6)
                        val fileName = FileNameSanitizer.buildFileName(
                            segment.mData.gameCore.date, segment.mData.gameCore.game
                        )
                        val file =
                            File(path + fileName + ".sgf")
                        KifuStore.save(segment.mData.gameCore.game, file)
                        HawkEyeTasksManager.instance.addTask(file)
                        Toast.makeText(
                            segment.mActivity,
                            R.string.toast_hawk_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            }
        }
    }
}
