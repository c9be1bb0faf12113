/*
 * Click handler that submits the board's highlighted intersection as a move through the game
 * facade.
 */
package cn.garlavik.aq.module.guess.segments

import android.view.View

internal class GuessBoardSegmentInitView2(private val segment: GuessBoardSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        val highlightIntersection = segment.board.highlightIntersection
        if (highlightIntersection != null) {
            // The highlight stays set when playMove returns false.
            if (segment.gameFacade.playMove(highlightIntersection)) {
                segment.board.highlightIntersection = null
            }
        }
    }
}
