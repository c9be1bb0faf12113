/*
 * View click handler that calls openKifuSnapSettings on the segment.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

class InitViewClick7(val segment: GameMenuBarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        segment.openKifuSnapSettings()
    }
}
