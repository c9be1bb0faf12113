/*
 * View click handler that opens the segment's circle menu, passing true.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

class InitViewClick8(val segment: GameMenuBarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        segment.circleMenu.open(true)
    }
}
