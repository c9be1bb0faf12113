/*
 * Hand-made long-press detection. A down event posts a runnable delayed by the system long-press
 * timeout, and later events may remove it. The press lives in a companion map keyed by presenter,
 * so the separate instances for each kind share it.
 */
package app.game.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.util.WeakHashMap

// Long press on the game board: 0 (down) arms it, 1 (move) disarms it past the touch slop, 2 (up/cancel) disarms it; when it fires, LongPressSeekHandler(board, 0) seeks to the pressed stone.
class BoardGestureAction(private val board: BoardPresenter, private val kind: Int) : (View, MotionEvent) -> Unit {

    private class Press(val x: Float, val y: Float, val downTime: Long, val action: Runnable)

    companion object {
        /**
         * One pending press per presenter. Weak keys let an unreferenced presenter's entry go.
         */
        private val presses = WeakHashMap<BoardPresenter, Press>()
    }

    override fun invoke(view: View, event: MotionEvent) {
        when (kind) {
            0 -> {
                // Clears any earlier press first, so only one runnable is ever posted per board.
                cancel(view)
                val x = event.x
                val y = event.y
                val downTime = SystemClock.uptimeMillis()
                val action = Runnable {
                    presses.remove(board)
                    // The elapsed time passed on is at least the long-press timeout.
                    LongPressSeekHandler(board, 0).invoke(view, SystemClock.uptimeMillis() - downTime, x, y)
                }
                presses[board] = Press(x, y, downTime, action)
                view.postDelayed(action, ViewConfiguration.getLongPressTimeout().toLong())
            }
            1 -> {
                val press = presses[board] ?: return
                val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                // Slop is tested per axis. With slop 8, a drift of 6 in x and 6 in y keeps the
                // press.
                if (Math.abs(event.x - press.x) > slop || Math.abs(event.y - press.y) > slop) {
                    cancel(view)
                }
            }
            else -> cancel(view)
        }
    }

    private fun cancel(view: View) {
        presses.remove(board)?.let { view.removeCallbacks(it.action) }
    }
}
