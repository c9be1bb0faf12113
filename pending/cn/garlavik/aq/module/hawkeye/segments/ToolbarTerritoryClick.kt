/*
 * View click callback that reads the held toolbar segment's data.isTerritoryShown on each call.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.view.View

internal class ToolbarTerritoryClick(private val segment: HawkEyeToolbarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.data.isTerritoryShown
    }
}
