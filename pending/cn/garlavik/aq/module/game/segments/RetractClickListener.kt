/*
 * Retracts a move. It asks for confirmation only when later moves exist in the navigation; with
 * none, it retracts at once.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import cn.garlavik.aq.lite.R

/**
 * 撤销点击
 */
internal class RetractClickListener(private val segment: GameToolbarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        // 存在后续着法时先弹出确认
        if (segment.gameFacade.navigationFacade.hasNext()) {
            // The retraction itself is then left to RetractConfirmListener.
            segment.mActivity.showConfirm(
                R.string.dialog_do_you_retract_message,
                R.string.dialog_ok,
                RetractConfirmListener(segment)
            )
        } else {
            segment.retract()
        }
    }

}
