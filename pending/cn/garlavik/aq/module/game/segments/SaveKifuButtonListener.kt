/*
 * On a click, copies the dialog's match, player and result fields into the game facade, then saves
 * the game tree as an SGF file in the chosen folder. If the file already exists, the user must
 * confirm first. The write runs only when FileSaver reports success through FileCallback. It then
 * runs in a coroutine, and the dialog closes.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import app.game.SgfConverter
import files.FileNameUtils
import storage.FileCopier

import kotlinx.coroutines.launch

import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.GlobalScope

import java.io.File

internal class SaveKifuButtonListener(private val segment: GameMenuBarSegment, private val filePathBtn: TextView, private val matchEdit: EditText, private val blackNameEdit: EditText, private val whiteNameEdit: EditText, private val resultEdit: TextView, private val fileNameEdit: TextView, private val dialog: AlertDialog) : View.OnClickListener {
  public override fun onClick(view: View) {
    // Without a chosen folder there is no path to build, so the click does nothing.
    if (TextUtils.isEmpty(this.filePathBtn.text)) {
      return 
    }
    this.segment.mGameFacade.setMatchName(this.matchEdit.text.toString())
    this.segment.mGameFacade.setBlackName(this.blackNameEdit.text.toString())
    this.segment.mGameFacade.setWhiteName(this.whiteNameEdit.text.toString())
    this.segment.mGameFacade.setResult(this.resultEdit.text.toString())
    // The folder text and the sanitized name are joined with no separator, so the folder must end
    // with "/" (the folder chooser adds one), e.g. "/x/kifu/" + "game1" gives "/x/kifu/game1.sgf".
    val file = File(
        "${this.filePathBtn.text.toString()}${FileNameUtils.toSafeName(this.fileNameEdit.text.toString())}.sgf")
    // The dialog is dismissed right after the coroutine is launched, not after the write finishes.
    val action: () -> Unit = { 
      GlobalScope.launch {
        SgfConverter.writeToStream(segment.mGameFacade.game.tree, FileCopier.openOutputStream(segment.mActivity, file)) 
        // The game remembers the saved path only after the tree has been written.
        segment.mGameFacade.game.filePath = file.absolutePath
        segment.post(Runnable {
          Toast.makeText(segment.mActivity, cn.garlavik.aq.lite.R.string.toast_save_success, 0).show()
        
        }) 
      }
      this.dialog.dismiss() }
    // Declining the overwrite prompt leaves the file untouched and the dialog open.
    if (file.exists()) {
      this.segment.mActivity.showConfirmDialogRes(cn.garlavik.aq.lite.R.string.dialog_file_exists_message, cn.garlavik.aq.lite.R.string.dialog_ok, DialogInterface.OnClickListener { _, which ->  
          // -1 is the positive button
          if (which == -1) {
            storage.FileSaver.of(file).save(this.segment.mActivity, FileCallback(action))
          } })
    }
    else {
      storage.FileSaver.of(file).save(this.segment.mActivity, FileCallback(action))
    }
  }
}
