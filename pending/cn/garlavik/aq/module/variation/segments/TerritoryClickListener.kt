/*
 * Click handler that toggles territory display on the toolbar segment's game facade.
 */
package cn.garlavik.aq.module.variation.segments

import android.view.View

class TerritoryClickListener(
    private val segment: VariationToolbarSegment
) : (View) -> Unit {

    override fun invoke(view: View) {
        segment.gameFacade.toggleTerritory()
    }
}
