/*
 * Confirms adding the current game to HawkEye tasks. After the positive button, storage permission
 * is requested through requestStoragePermission. Inside that permission block, the kifu tree is
 * saved as an .sgf file under an AppDirs directory, the File is queued with
 * HawkEyeTasksManager.addTask, and a success toast is shown.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

import kifu.KifuStore
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.core.FileNameSanitizer

import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksManager

import cn.garlavik.lib.base.extend.requestStoragePermission as withStoragePermission

import java.io.File

class HawkConfirmAction(private val segment: GameMenuBarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.activity.showConfirmDialog(R.string.dialog_do_you_add_hawk_message, R.string.ok, DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Permission is asked for only after confirmation, so cancelling the dialog never
                // triggers a storage prompt.
                segment.activity.withStoragePermission {
                    val fileName = AppDirs.dir(6) +
                            FileNameSanitizer.buildFileName(
                                    segment.data.kifu.name,
                                    segment.data.kifu.tree)
                    val file = File("$fileName.sgf")
                    KifuStore.save(segment.data.kifu.tree, file)
                    // The task receives the File object itself rather than a path string.
                    HawkEyeTasksManager.addTask(file)
                    Toast.makeText(segment.activity, R.string.toast_hawk_success, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
