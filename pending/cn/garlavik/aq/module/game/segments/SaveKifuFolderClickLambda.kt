/*
 * Opens a folder chooser starting at the current save path. Picking a folder stores its path in
 * the ref shared with the save listener and shows it on the path button.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.files.folderChooser

import com.afollestad.materialdialogs.MaterialDialog

import java.io.File

import kotlin.jvm.internal.Ref

internal class SaveKifuFolderClickLambda(private val segment: GameMenuBarSegment, private val filePath: Ref.ObjectRef<String>, private val filePathBtn: TextView) : (View) -> Unit {
  public override fun invoke(it: View) {
    val dialog = MaterialDialog(this.segment.mActivity)
    // Folder chooser: long click asks to delete a file, selection stores the chosen folder path
    dialog.folderChooser(
        this.segment.mActivity, File(this.filePath.element), null, 
        false, 0, true, false, cn.garlavik.aq.lite.R.string.new_folder,
        { file: File ->  
          this.segment.mActivity.showConfirmDialog(this.segment.getString(cn.garlavik.aq.lite.R.string.dialog_delete_file, 
              file.getName()), cn.garlavik.aq.lite.R.string.dialog_ok, SaveKifuClickListener(this, file)) 
          true },
        { _: MaterialDialog, file: File ->  
          
          this.filePath.element = file.getAbsolutePath() + "/" 
          // The button text mirrors the ref, and the save listener reads the folder from this
          // text.
          this.filePathBtn.text = this.filePath.element }, 92)
    dialog.positiveButton(cn.garlavik.aq.lite.R.string.dialog_ok)
    dialog.negativeButton(cn.garlavik.aq.lite.R.string.dialog_cancel)
    dialog.show()
  }
}
