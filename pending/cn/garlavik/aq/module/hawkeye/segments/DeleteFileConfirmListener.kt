/*
 * When the positive button is pressed, deletes the file and then passes the chooser dialog and the
 * file to FileChooserDialogs.onFileDeleted, in that order; any other button does nothing.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.content.DialogInterface
import cn.garlavik.lib.base.util.FileUtil
import com.afollestad.materialdialogs.MaterialDialog
import app.filechooser.FileChooserDialogs
import java.io.File

/**
 *  删除文件确认
 */
class DeleteFileConfirmListener(private val dialog: MaterialDialog, private val file: File): DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            FileUtil.delete(file)
            FileChooserDialogs.onFileDeleted(dialog, file)
        }
    }
}
