/*
 * On click, asks the user to confirm an engine duel. Only the positive button acts: the current
 * kifu tree is written to an .sgf file under an AppDirs directory. That file's absolute path is
 * then passed to CynoNexManager.startDuel, together with the game data and the move tree's
 * highlighted index.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.view.View

import kifu.KifuStore
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.core.FileNameSanitizer

import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.CynoNexManager

import java.io.File

class DuelConfirmAction(private val segment: GameMenuBarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.activity.showConfirmDialog(R.string.dialog_do_you_do_an_engines_duel_message, R.string.ok, DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val fileName = AppDirs.dir(102) +
                        FileNameSanitizer.buildFileName(
                                segment.data.kifu.name,
                                segment.data.kifu.tree)
                val file = File("$fileName.sgf")
                // The tree is saved before startDuel is called, so the path handed over already
                // points to the written file.
                KifuStore.save(segment.data.kifu.tree, file)
                CynoNexManager.startDuel(
                        segment.activity,
                        segment.data,
                        file.absolutePath, segment.moveTreeTab.moveTreeView.highlightIndex)
            }
        })
    }
}
