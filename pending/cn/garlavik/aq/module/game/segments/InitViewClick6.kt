package cn.garlavik.aq.module.game.segments

import android.view.View
import d.v.g0

/**
 * Menu bar click handler that passes an InitViewClick6Task, with the segment's activity, to g0.a.
 */
class InitViewClick6(val segment: GameMenuBarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        val activity = segment.mActivity
        g0.a(activity, null, null, InitViewClick6Task(this), 3)
    }
}
