/*
 * Click handler for retracting: when the navigation facade reports a next position, the user must
 * confirm first; otherwise retract runs at once.
 */
package cn.garlavik.aq.module.variation.segments

import android.view.View
import cn.garlavik.aq.lite.R

class RetractClickListener(
    private val segment: VariationToolbarSegment
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (segment.gameFacade.navigationFacade.hasNext()) {
            // The retract itself is left to RetractConfirmListener once the dialog is confirmed.
            segment.host.showConfirmDialog(R.string.dialog_do_you_retract_message, R.string.dialog_ok, RetractConfirmListener(segment))
        } else {
            segment.retract()
        }
    }
}
