/*
 * Every resign click asks for confirmation first, with ResignConfirmListener given as the confirm
 * action.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import cn.garlavik.aq.lite.R

/**
 * 认输
 */
internal class ResignClickListener(private val segment: GameToolbarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        segment.mActivity.showConfirm(
            R.string.dialog_do_you_resign_message,
            R.string.dialog_ok,
            ResignConfirmListener(segment)
        )
    }

}
