package cn.garlavik.aq.module.game.segments

import android.view.View

internal class GameBoardSegmentOnClick(private val segment: GameBoardSegment) : Function1<View, Unit> {
    public override fun invoke(v: View) {
        val intersection = segment.viewModel.highlightIntersection
        // Without a highlighted intersection the click does nothing and no move is tried.
        if (intersection != null) {
            val moveResult = segment.gameFacade.playMove(intersection)
            // The highlight is only cleared once the move has been accepted
            if (moveResult) {
                segment.viewModel.highlightIntersection = null
            }
        }
    }
}
