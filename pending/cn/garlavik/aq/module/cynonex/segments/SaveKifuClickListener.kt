/*
 * After storage permission is granted, opens a save dialog filled from the host's game name,
 * player names, komi and result, and lets the user pick a target folder. The chosen folder lives
 * in the local variable f, which the file chooser callback and the home button both update along
 * with filePathView. Pressing save copies the edited fields back onto the host and builds the
 * target path. It asks before overwriting an existing file, then hands the file to FileSaver,
 * whose success callback starts the background SGF copy.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.lib.base.extend.doAsync
import cn.garlavik.lib.base.extend.requestStoragePermission
import cn.garlavik.lib.base.extend.setOnSafeClickListener
import cn.garlavik.lib.base.util.FileUtil
import com.afollestad.materialdialogs.MaterialDialog
import app.filechooser.FileChooserDialogs
import com.afollestad.materialdialogs.files.fileChooser
import kifu.KifuStore
import kotlinx.coroutines.GlobalScope
import storage.FileCopier
import storage.FileSaveCallback
import storage.FileSaver
import java.io.File

/** 菜单栏的保存棋谱按钮点击监听。 */
class SaveKifuClickListener(private val segment: CynoNexMenubarSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        segment.activity.requestStoragePermission {
            val v = LayoutInflater.from(segment.activity)
                .inflate(R.layout.dialog_game_save, null, false)
            val gameNameView = v.findViewById<EditText>(R.id.match)
            gameNameView.setText(segment.host.gameName)
            val blackNameView = v.findViewById<EditText>(R.id.black_name)
            val whiteNameView = v.findViewById<EditText>(R.id.white_name)
            val blackName = segment.host.blackName
            val whiteName = segment.host.whiteName
            // Empty player names fall back to the localized black and white labels.
            blackNameView.setText(
                if (TextUtils.isEmpty(blackName)) segment.getString(R.string.black) else blackName
            )
            whiteNameView.setText(
                if (TextUtils.isEmpty(whiteName)) segment.getString(R.string.white) else whiteName
            )
            val komiView = v.findViewById<TextView>(R.id.komi)
            komiView.setText(segment.host.gameCore.komi.toString())
            val resultView = v.findViewById<TextView>(R.id.result)
            resultView.setText(segment.host.result)
            val filePathView = v.findViewById<TextView>(R.id.file_path)
            // The starting folder is the parent of the game's current file, if it has one, with a
            // trailing slash; for example "/sdcard/kifu/a.sgf" gives "/sdcard/kifu/". Otherwise it
            // is AppDirs.defaultName(2).
            var f = if (
                !TextUtils.isEmpty(segment.host.gameCore.filePath) &&
                !TextUtils.isEmpty(File(segment.host.gameCore.filePath).parent)
            ) {
                // The trailing slash matters because the save path later joins this text directly
                // to the file name.
                File(segment.host.gameCore.filePath).parent + "/"
            } else {
                AppDirs.defaultName(2)
            }
            filePathView.text = f
            filePathView.setOnSafeClickListener {
                MaterialDialog(segment.activity).show {
                    // The chooser opens at the current value of f, so a folder picked earlier is
                    // reused. Picking a folder sets f to its absolute path plus "/" and shows it.
                    fileChooser(
                        segment.activity,
                        File(f),
                        allowFolderCreation = true,
                        folderCreationLabel = R.string.new_folder,
                        longClickCallback = { file ->
                            segment.activity.showTextConfirm(
                                segment.formatString(R.string.dialog_delete_file, file.name),
                                R.string.dialog_ok,
                                DialogInterface.OnClickListener { _, which ->
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        FileUtil.deleteFile(file)
                                        FileChooserDialogs.onFileDeleted(this@show, file)
                                    }
                                }
                            )
                            true
                        }
                    ) { _, folder ->
                        f = folder.absolutePath + "/"
                        filePathView.text = f
                    }
                    positiveButton(R.string.dialog_ok)
                    negativeButton(R.string.dialog_cancel)
                }
            }
            val home = v.findViewById<ImageView>(R.id.file_home)
            home.setOnSafeClickListener {
                // The home button resets the folder to the default directory.
                f = AppDirs.defaultName(2)
                filePathView.text = f
            }
            val fileNameView = v.findViewById<TextView>(R.id.file_name)
            // The file name is built once, from the field values shown when the dialog opens.
            // Later edits to the game or player names do not change it.
            val fileName = FileNameSanitizer.buildSaveFileName(
                segment.host.gameCore.filePath,
                gameNameView.text.toString(),
                blackNameView.text.toString(),
                whiteNameView.text.toString()
            )
            fileNameView.text = fileName

            // The positive button gets a null listener here and a real one after show(). Clicking
            // save therefore does not close the dialog on its own; it closes only through
            // dialog.dismiss() inside save.
            val dialog = AlertDialog.Builder(segment.activity)
                .setTitle(R.string.dialog_save_kifu_title)
                .setView(v)
                .setPositiveButton(R.string.dialog_save, null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                // With an empty folder nothing is saved and the dialog stays open.
                if (TextUtils.isEmpty(filePathView.text)) {
                    return@setOnClickListener
                }
                // The edited fields are stored on the host before the existence check, so they are
                // kept even if the overwrite is declined.
                segment.host.gameName = gameNameView.text.toString()
                segment.host.blackName = blackNameView.text.toString()
                segment.host.whiteName = whiteNameView.text.toString()
                segment.host.result = resultView.text.toString()
                // The folder text comes first, the sanitized file name next, then ".sgf". For
                // example "/sdcard/kifu/" and "game" give "/sdcard/kifu/game.sgf".
                val path = filePathView.text.toString() +
                    FileNameSanitizer.sanitize(fileNameView.text.toString()) + ".sgf"
                val target = File(path)
                // save starts the copy in the background and dismisses the dialog right away,
                // without waiting for the copy to finish.
                val save: () -> Unit = {
                    GlobalScope.doAsync {
                        val copy = FileCopier.openOutputStream(segment.activity, target)
                        KifuStore.copySgf(segment.host.gameCore.sgf, copy)
                        // The game's file path is set to the new target only after the copy, so
                        // the next save dialog starts in this folder.
                        segment.host.gameCore.filePath = target.absolutePath
                        val activity = segment.activity
                        // The toast is skipped if the activity was destroyed while the copy ran.
                        if (activity != null && !activity.destroyed) {
                            activity.runOnUiThread {
                                Toast.makeText(segment.activity, R.string.toast_save_success, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                    dialog.dismiss()
                }
                // If the target already exists, the user must confirm. Declining leaves the save
                // dialog open so another name or folder can be chosen.
                if (target.exists()) {
                    segment.activity.showConfirm(
                        R.string.dialog_file_exists_message, R.string.dialog_ok,
                        DialogInterface.OnClickListener { _, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // save runs only from onSaveSuccess, so the copy starts only after
                                // FileSaver reports success.
                                FileSaver.of(target).save(segment.activity, object : FileSaveCallback {
                                    override fun onSaveSuccess(file: File) {
                                        save()
                                    }
                                })
                            }
                        })
                } else {
                    // A new file takes the same FileSaver path without the confirmation step.
                    FileSaver.of(target).save(segment.activity, object : FileSaveCallback {
                        override fun onSaveSuccess(file: File) {
                            save()
                        }
                    })
                }
            }
        }
    }
}
