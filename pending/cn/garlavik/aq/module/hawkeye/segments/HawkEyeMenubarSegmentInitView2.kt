/*
 * On a view click, asks for confirmation and, only on the positive button, saves the current game
 * tree as an .sgf file and opens the CynoNexManager settings dialog for it. That dialog also gets
 * the segment's data and the move tree view's highlighted index.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.content.DialogInterface
import android.view.View
import cn.garlavik.aq.core.FileNameSanitizer
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.module.common.CynoNexManager
import kifu.KifuStore
import kotlin.jvm.internal.Intrinsics
import java.io.File

/**
 * 进入引擎比赛
 */
internal class HawkEyeMenubarSegmentInitView2 internal constructor(
        private val segment: HawkEyeMenubarSegment
) : (@ParameterName("it") View) -> Unit {
    override fun invoke(it: View) {
        segment.mActivity.showConfirmDialog(R.string.dialog_do_you_do_an_engines_duel_message, R.string.ok, DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The directory comes from AppDirs and the base name from FileNameSanitizer, built
                // from the current kifu path and game tree; ".sgf" is appended on the next line.
                val kifuPath = AppDirs.instance.getDefaultPath(102) + FileNameSanitizer.getKifuFileName(segment.mData.gameCore.kifuPath, segment.mData.gameCore.gameTree)
                val file = File(Intrinsics.stringPlus(kifuPath, ".sgf"))
                // The write runs before the settings dialog opens, so the dialog receives the
                // absolute path of a file that has just been written.
                KifuStore.writeToFile(segment.mData.gameCore.gameTree, file)
                CynoNexManager.instance
                        .showCynoNexSettingsDialog(
                                segment.mActivity,
                                segment.mData,
                                file.absolutePath,
                                segment.mMoveTreeHolder.moveTreeView.highlightIndex)
            }
        })
    }
}
