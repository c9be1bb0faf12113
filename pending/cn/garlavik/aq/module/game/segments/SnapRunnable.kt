/*
 * Runs on the UI thread for a KifuSnapCallback. It resets the segment's data, loads the SgfGame
 * and refreshes the view, logs the milliseconds elapsed since startTime, then asks which side
 * moves next.
 */
package cn.garlavik.aq.module.game.segments

import android.util.Log
import cn.garlavik.aq.lite.R
import app.game.SgfGame

class SnapRunnable(
    val callback: KifuSnapCallback,
    val game: SgfGame
) : Runnable{

    override fun run() {
        callback.resultHandler.segment.data.reset()
        callback.resultHandler.segment.gameFacade.loadGame(game)
        callback.resultHandler.segment.gameFacade.refresh()
        Log.e(
            "GameMenubarSegment",
            "识别棋谱用时:${System.currentTimeMillis() - callback.startTime}"
        )
        // An outside touch cannot dismiss this choice dialog, and SnapDialogClickListener applies
        // the chosen button.
        callback.resultHandler.segment.dialogHelper.showChoiceDialog(callback.resultHandler.segment.getString(R.string.dialog_kifu_snap_success_title),
            callback.resultHandler.segment.getString(R.string.dialog_kifu_snap_success_message),
            callback.resultHandler.segment.getString(R.string.black_turn),
            callback.resultHandler.segment.getString(R.string.white_turn),
            SnapDialogClickListener(this)
        ).setCanceledOnTouchOutside(false)
    }
}
