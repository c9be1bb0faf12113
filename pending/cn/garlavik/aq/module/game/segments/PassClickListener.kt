/*
 * Asks the player to confirm a pass and leaves the pass itself to PassConfirmListener.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import cn.garlavik.aq.lite.R

/**
 * 虚着点击
 */
internal class PassClickListener(private val segment: GameToolbarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        // The dialog appears only when undo is possible; otherwise the click does nothing.
        if (segment.gameFacade.canUndo()) {
            segment.mActivity.showConfirm(
                R.string.dialog_do_you_pass_message,
                R.string.dialog_ok,
                PassConfirmListener(segment)
            )
        }
    }

}
