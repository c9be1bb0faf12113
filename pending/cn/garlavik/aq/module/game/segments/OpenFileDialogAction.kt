/*
 * Opens a MaterialDialog holding a file chooser for SGF and GIB kifu files, starting in the folder
 * remembered in preferences. Picking a file writes its folder back under the same key and resets
 * the game from that file. The stored path and the selection callback therefore work as a pair.
 * Deleting from the chooser first needs a second confirmation.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.os.Environment

import cn.garlavik.aq.module.common.AppDirs
import preference.Preferences as PrefsHelper

import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.util.FileUtil

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.io.extension

import app.filechooser.FileChooser
import app.filechooser.FileChooserDialogs

import java.io.File
import java.util.Locale

class KifuPickerAction(private val owner: GameMenuBarSegment) : () -> Unit {
    override fun invoke() {
        MaterialDialog(owner.activity).show {
            val lastPath = PrefsHelper.getString("KEY_LAST_SGF_PATH_V2", AppDirs.dir(2))
            // The stored value is nullable, so the same AppDirs default is repeated as a fallback
            // here.
            val dir = File(lastPath ?: AppDirs.dir(2))
            // Only a stored value of exactly 1 turns on sorting by time; the default 0 or any
            // other number leaves it off.
            val sortFlag = PrefsHelper.getInt("KEY_FILE_SORT", 0) == 1
            FileChooser.show(this,
                    owner.activity,
                    // Fall back to external storage when the last folder is gone
                    if (!dir.exists()) Environment.getExternalStorageDirectory() else dir,
                    { file: File ->
                        file.isDirectory ||
                                file.extension.toLowerCase(Locale.getDefault()) == "sgf" ||
                                file.extension.toLowerCase(Locale.getDefault()) == "gib"
                    },
                    false,
                    sortByTime = sortFlag,
                    onDelete = { file: File ->
                        owner.activity.showConfirmDialog(
                                owner.formatText(R.string.dialog_delete_file, file.name),
                                R.string.dialog_ok,
                                DialogInterface.OnClickListener { _, which ->
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        FileUtil.deleteFile(file)
                                        // After deleting, the chooser inside this same dialog is
                                        // told about the removed file.
                                        FileChooserDialogs.onFileDeleted(this@show, file)
                                    }
                                })
                        true
                    },
                    selection = { _, file: File ->
                        val parent = file.parent ?: ""
                        PrefsHelper.putString("KEY_LAST_SGF_PATH_V2", parent)
                        owner.resetGame(file.absolutePath)
                    })
            negativeButton(R.string.dialog_cancel)
        }
    }
}
