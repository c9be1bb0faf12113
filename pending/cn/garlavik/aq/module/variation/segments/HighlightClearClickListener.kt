/*
 * Click handler that plays the board's highlighted intersection as a move, clearing the highlight
 * only when playMove reports success.
 */
package cn.garlavik.aq.module.variation.segments

import android.view.View
import game.go.Intersection

class HighlightClearClickListener(
    private val segment: VariationBoardSegment
) : (View) -> Unit {

    override fun invoke(view: View) {
        val highlightIntersection: Intersection? = segment.boardView.highlightIntersection
        // With no highlight nothing happens, and a rejected move keeps the highlight in place.
        if (highlightIntersection != null && segment.gameFacade.playMove(highlightIntersection)) {
            segment.boardView.highlightIntersection = null
        }
    }
}
