/*
 * Click handler that calls circleMenu.toggle with true when the menu is open and false otherwise,
 * with true as the second argument each time.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

internal class InitViewClick1(private val segment: GameMenubarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        if (segment.circleMenu.isOpen) {
            segment.circleMenu.toggle(true, true)
        } else {
            segment.circleMenu.toggle(false, true)
        }
    }
}
