package app.click

import android.view.View
import app.game.ui.BoardPresenter
import cn.garlavik.aq.core.GameController
import cn.garlavik.lib.go.board.BoardView

// Click listeners chosen by kind; 16: the board's floating OK button places the highlighted point (input method 2).
class ClickAction(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            16 -> {
                val board = target as BoardPresenter
                val boardView = board.mainView as BoardView
                val point = boardView.getHighlightIntersection() ?: return
                // As in handleTouch, the highlight is cleared only when the stone was placed.
                if ((board.data as GameController).canPlaceStone(point)) {
                    boardView.setHighlightIntersection(null)
                }
            }
        }
    }
}
