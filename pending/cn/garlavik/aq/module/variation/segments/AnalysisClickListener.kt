/*
 * Click handler that toggles analysis on the toolbar segment's game facade.
 */
package cn.garlavik.aq.module.variation.segments

import android.view.View

class AnalysisClickListener(
    private val segment: VariationToolbarSegment
) : (View) -> Unit {

    override fun invoke(view: View) {
        segment.gameFacade.toggleAnalysis()
    }
}
