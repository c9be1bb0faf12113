/*
 * Handles the save dialog's positive button. It copies the edited fields into segment.mData and
 * builds the target .sgf path from the path label and the sanitized file name. If a file already
 * exists at that path, it asks before overwriting. The actual write is wrapped in a lambda that
 * FileSaver runs through SaveResultCallback only when it reports success.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.doAsync
import kifu.KifuStore
import java.io.File
import kotlinx.coroutines.GlobalScope
import storage.FileCopier
import storage.FileSaver

/**
 * 保存棋谱确认
 */
class SaveKifuClickListener(private val segment: HawkEyeMenubarSegment,
                            private val filePathBtn: TextView,
                            private val matchEdit: EditText,
                            private val blackNameEdit: EditText,
                            private val whiteNameEdit: EditText,
                            private val resultEdit: TextView,
                            private val fileNameEdit: TextView,
                            private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(view: View?) {
        // With an empty path the click returns at once and the dialog stays open.
        if (TextUtils.isEmpty(filePathBtn.text)) {
            return
        }
        segment.mData.gameName = matchEdit.text.toString()
        segment.mData.blackName = blackNameEdit.text.toString()
        segment.mData.whiteName = whiteNameEdit.text.toString()
        segment.mData.result = resultEdit.text.toString()
        val filePath = filePathBtn.text.toString()
        // For example, the path "/sdcard/kifu/" and the name "game1" give "/sdcard/kifu/game1.sgf"
        // when sanitize leaves the name unchanged. The path label is expected to end with a slash.
        val fileName =
                filePath + FileNameSanitizer.sanitize(fileNameEdit.text.toString()) + ".sgf"

        val file = File(fileName)
        // The stream is written on a background task, and kifuPath is recorded afterwards. The
        // toast is posted to the UI thread only if the activity is not destroyed. dismiss() runs
        // right after the task starts and does not wait for the write.
        val save: () -> Unit = {
            GlobalScope.doAsync {
                KifuStore.writeToStream(segment.mData.gameCore.gameTree, FileCopier.openOutputStream(segment.mActivity, file))

                segment.mData.gameCore.kifuPath = file.absolutePath

                val activity = segment.mActivity
                if (activity != null && !activity.mDestroyed) {
                    activity.runOnUiThread(SaveSuccessToast(segment.mActivity))
                }
            }

            dialog.dismiss()
        }

        // An existing file needs an explicit overwrite confirmation; any button other than the
        // positive one saves nothing.
        if (file.exists()) {
            segment.mActivity.showConfirmDialog(R.string.dialog_file_exists_message, R.string.dialog_ok, DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FileSaver.of(file).save(segment.mActivity, SaveResultCallback(save))
                }
            })
        } else {
            FileSaver.of(file).save(segment.mActivity, SaveResultCallback(save))
        }
    }
}
