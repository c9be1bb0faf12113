/*
 * On click, flips the segment's circle menu between open and closed, passing true to both open and
 * close.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

class ToggleStateAction(private val segment: GameMenuBarSegment) : (View) -> Unit {
    override fun invoke(v: View) {
        if (segment.circleMenu.isOpen) {
            segment.circleMenu.close(true)
        } else {
            segment.circleMenu.open(true)
        }
    }
}
