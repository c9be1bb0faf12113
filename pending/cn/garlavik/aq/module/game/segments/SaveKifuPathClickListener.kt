/*
 * Opens a folder chooser that starts at the current save path. Picking a folder stores its path
 * with a trailing slash in the shared filePath ref and shows it on the button. Because the path
 * lives in a Ref, whoever created this listener sees the new value. Long-pressing an entry asks
 * for confirmation before deleting it.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.util.FileUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.folderChooser
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 点击选择保存的目录
 */
class SaveKifuPathClickListener(
    private val segment: GameMenubarSegment,
    private val filePath: Ref.ObjectRef<String>,
    private val filePathBtn: TextView
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val dialog = MaterialDialog(segment.mActivity)
        // The long-press handler returns true after showing the confirmation.
        dialog.folderChooser(
            segment.mActivity,
            File(filePath.element),
            allowFolderCreation = true,
            folderCreationLabel = R.string.new_folder,
            onLongClick = { file ->
                // 长按文件时确认删除
                segment.mActivity.showConfirmDialog(
                    segment.getString(R.string.dialog_delete_file, file.name),
                    R.string.dialog_ok,
                    DialogInterface.OnClickListener { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Deletion happens only on the positive button, and the chooser dialog
                            // is then told which file was removed.
                            FileUtil.deleteFile(file)
                            app.filechooser.FileChooserDialogs.onFileDeleted(dialog, file)
                        }
                    })
                true
            },
            selection = { _, folder ->
                filePath.element = "${folder.absolutePath}/"
                filePathBtn.text = filePath.element
            })
        dialog.positiveButton(R.string.dialog_ok)
        dialog.negativeButton(R.string.dialog_cancel)
        dialog.show()
    }
}
