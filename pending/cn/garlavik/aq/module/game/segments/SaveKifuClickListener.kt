/*
 * Handles the save-kifu button by copying the dialog's match, player and result fields into the
 * game facade and building a target path from the chosen directory, the sanitized file name and an
 * .sgf suffix. The file then goes to FileSaver. An existing file needs a positive confirmation
 * first. Once FileSaver reports back, the kifu is written in the background and the dialog is
 * closed.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.doAsync
import kotlinx.coroutines.GlobalScope
import storage.FileSaveCallback
import storage.FileSaver
import java.io.File

/**
 * 保存棋谱按钮的点击事件
 */
class SaveKifuClickListener(
    val segment: GameMenubarSegment,
    val filePathBtn: TextView,
    val matchEdit: EditText,
    val blackNameEdit: EditText,
    val whiteNameEdit: EditText,
    val resultEdit: TextView,
    val fileNameEdit: TextView,
    val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 文件保存路径为空
        if (TextUtils.isEmpty(filePathBtn.text)) {
            // With no directory chosen, the click does nothing and the dialog stays open.
            return
        }
        // 保存棋谱
        segment.gameFacade.gameName = matchEdit.text.toString()
        segment.gameFacade.blackName = blackNameEdit.text.toString()
        segment.gameFacade.whiteName = whiteNameEdit.text.toString()
        segment.gameFacade.result = resultEdit.text.toString()
        // The dialog is dismissed right after the write is launched, without waiting for saveKifu
        // to finish.
        val saveKifuBlock = { target: File ->
            val ctx = GlobalScope
            ctx.doAsync {
                segment.saveKifu(target)
            }
            dialog.dismiss()
        }
        // 保存路径
        var path = filePathBtn.text.toString()
        // 文件名，进行过滤后添加到路径中
        path += FileNameSanitizer.sanitize(fileNameEdit.text.toString())
        // 文件后缀
        path += ".sgf"
        // 文件对象
        val file = File(path)
        // 文件已存在，需要确定是否覆盖
        if (file.exists()) {
            segment.activity.showConfirmDialog(
                R.string.dialog_file_exists_message,
                R.string.dialog_ok
            ) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FileSaver.of(file).save(segment.activity, object :
                        FileSaveCallback {
                        override fun onSaveSuccess(destFile: File) {
                            // This writes to the file that FileSaver reports, not necessarily the
                            // one built above.
                            saveKifuBlock(destFile)
                        }
                    })
                }
            }
            // 文件不存在，直接保存
        } else {
            FileSaver.of(file)
                .save(segment.activity, SaveFinishedCallback { saveKifuBlock(file) })
        }
    }
}
