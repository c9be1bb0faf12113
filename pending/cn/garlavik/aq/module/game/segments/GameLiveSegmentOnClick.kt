/*
 * Forwards every click it receives to the segment's handleLiveClick and ignores the clicked view.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

internal class GameLiveSegmentOnClick(private val segment: GameLiveSegment) : Function1<View, Unit> {
    public override fun invoke(v: View) {
        segment.handleLiveClick()
    }
}
