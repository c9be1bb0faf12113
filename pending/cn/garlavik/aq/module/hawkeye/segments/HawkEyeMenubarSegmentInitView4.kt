/*
 * Builds and shows the save-kifu dialog inside the requestStoragePermission callback. The fields
 * are prefilled from segment.mData, and the target directory is kept in a local variable that the
 * folder chooser and the home button both rewrite. The final path is read from the filePathBtn
 * label, not from that variable, so every change to the variable also updates the label. The
 * dialog's positive button gets its own listener after show(), so saving and dismissing are left
 * to SaveKifuClickListener.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.lib.base.extend.clickWithTrigger
import cn.garlavik.lib.base.extend.requestStoragePermission
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.folderChooser
import java.io.File

/**
 * 保存棋谱
 */
internal class HawkEyeMenubarSegmentInitView4 internal constructor(
        private val segment: HawkEyeMenubarSegment
) : (@ParameterName("it") View) -> Unit {
    override fun invoke(it: View) {
        segment.mActivity.requestStoragePermission {
            val saveView: View = LayoutInflater.from(segment.mActivity).inflate(R.layout.dialog_game_save, null, false)
            val matchEdit = saveView.findViewById<EditText>(R.id.match)
            matchEdit.setText(segment.mData.gameName)
            val blackNameEdit = saveView.findViewById<EditText>(R.id.black_name)
            val whiteNameEdit = saveView.findViewById<EditText>(R.id.white_name)
            val blackName = segment.mData.blackName
            val whiteName = segment.mData.whiteName
            // If a stored player name is empty, the field shows the localized black or white label
            // instead.
            blackNameEdit.setText(
                    if (TextUtils.isEmpty(blackName)) segment.getString(R.string.black) else blackName)
            whiteNameEdit.setText(
                    if (TextUtils.isEmpty(whiteName)) segment.getString(R.string.white) else whiteName)
            val komiEdit = saveView.findViewById<TextView>(R.id.komi)
            komiEdit.text = segment.mData.gameCore.komi.toString()
            val resultEdit = saveView.findViewById<TextView>(R.id.result)
            resultEdit.text = segment.mData.result
            val filePathBtn = saveView.findViewById<TextView>(R.id.file_path)
            // An existing kifu's directory is used with a trailing slash: for example,
            // "/sdcard/go/a.sgf" has parent "/sdcard/go", which gives "/sdcard/go/". With an empty
            // kifuPath, or a bare name such as "a.sgf" whose parent is null, the AppDirs default
            // path is used instead.
            var filePath: String =
                    if (!TextUtils.isEmpty(segment.mData.gameCore.kifuPath)
                            && !TextUtils.isEmpty(File(segment.mData.gameCore.kifuPath).parent)) {
                        File(segment.mData.gameCore.kifuPath).parent + "/"
                    } else {
                        AppDirs.instance.getDefaultPath(2)
                    }
            filePathBtn.text = filePath
            filePathBtn.clickWithTrigger {
                val dialog = MaterialDialog(segment.mActivity)
                // Folder chooser; a long click on an entry offers to delete that file
                dialog.folderChooser(segment.mActivity, File(filePath), null, false, 0, true, false,
                        R.string.new_folder,
                        { file: File ->
                            segment.mActivity.showMessageConfirmDialog(
                                    segment.formatString(R.string.dialog_delete_file, file.name),
                                    R.string.dialog_ok,
                                    DeleteFileConfirmListener(dialog, file))
                            true
                        },
                        { _: MaterialDialog, folder: File ->
                            filePath = folder.absolutePath + "/"
                            filePathBtn.text = filePath
                        }, 92)

                dialog.positiveButton(R.string.dialog_ok)
                dialog.negativeButton(R.string.dialog_cancel)
                dialog.show()
            }
            val fileHomeBtn = saveView.findViewById<ImageView>(R.id.file_home)
            fileHomeBtn.clickWithTrigger {
                // Resets both the variable and the label to the AppDirs default path, discarding
                // any folder picked earlier.
                filePath = AppDirs.instance.getDefaultPath(2)
                filePathBtn.text = filePath
            }
            val fileNameEdit = saveView.findViewById<TextView>(R.id.file_name)
            // The default file name is computed once, from the field texts at the moment the
            // dialog opens. Later edits to the match or player names do not change it.
            fileNameEdit.text =
                    FileNameSanitizer.getDefaultFileName(
                            segment.mData.gameCore.kifuPath,
                            matchEdit.text.toString(),
                            blackNameEdit.text.toString(),
                            whiteNameEdit.text.toString())

            val dialogBuilder = AlertDialog.Builder(segment.mActivity)
            dialogBuilder.setTitle(R.string.dialog_save_kifu_title)
            dialogBuilder.setView(saveView)
            // A null listener here lets the button exist. Its real handler is attached after
            // show(), because getButton returns the button only once the dialog is shown.
            dialogBuilder.setPositiveButton(R.string.dialog_save, null)
            dialogBuilder.setNegativeButton(R.string.dialog_cancel, null)
            val dialog = dialogBuilder.create()
            dialog.show()
            // A View.OnClickListener set directly on the button stops the dialog from closing by
            // itself. The dialog therefore stays open, for example when the path is empty, until
            // SaveKifuClickListener dismisses it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(SaveKifuClickListener(segment,
                            filePathBtn,
                            matchEdit,
                            blackNameEdit,
                            whiteNameEdit,
                            resultEdit,
                            fileNameEdit,
                            dialog))
        }
    }
}
