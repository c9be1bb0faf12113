/*
 * Asks for confirmation and then writes the current game to an .sgf file. It passes that file's
 * path and the move tree's highlighted index to the CynoNex settings dialog. Nothing is saved if
 * the user picks any button other than the positive one.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface
import android.view.View
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.module.common.CynoNexManager
import kifu.KifuStore
import java.io.File

/**
 * 保存当前棋谱并开始引擎对弈
 */
internal class InitViewClick2(private val segment: GameMenubarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.mActivity.showMessageDialog(
            R.string.dialog_do_you_do_an_engines_duel_message, R.string.ok
        ) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The directory string is joined to the file name without a separator, so getName
                // must return a path that ends with one.
                val path = AppDirs.names.getName(102)
                val fileName = FileNameSanitizer.buildFileName(
                    segment.mData.gameCore.date, segment.mData.gameCore.game
                )
                val file = File(path + fileName + ".sgf")
                KifuStore.save(segment.mData.gameCore.game, file)
                // highlightIndex is read when the dialog opens, so it reflects the move selected
                // at the time of confirmation.
                CynoNexManager.instance
                    .showCynoNexSettingsDialog(segment.mActivity, segment.mData, file.absolutePath, segment.moveTreeTab.moveTreeView.highlightIndex)
            }
        }
    }
}
