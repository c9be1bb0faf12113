/*
 * Handles the button chosen in the turn dialog that SnapRunnable shows. Any button other than
 * positive sets the segment data's turn to -1, and positive leaves the turn unchanged.
 */
package cn.garlavik.aq.module.game.segments

import android.content.DialogInterface

class SnapDialogClickListener(val snapRunnable: SnapRunnable) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The positive button is the black-turn choice
        if (which != DialogInterface.BUTTON_POSITIVE) {
            snapRunnable.callback.resultHandler.segment.data.setTurn((-1).toByte())
        }
    }

}
