/*
 * A click action that starts SettingsActivity, using the segment's activity both as the Intent's
 * context and as the caller of startActivity.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.content.Intent
import android.view.View
import cn.garlavik.aq.module.settings.SettingsActivity

/**
 * 进入设置
 */
internal class HawkEyeMenubarSegmentInitView1 internal constructor(
        private val segment: HawkEyeMenubarSegment
): (@ParameterName("it") View) -> Unit {
    override fun invoke(it: View) {
        segment.mActivity.startActivity(Intent(segment.mActivity, SettingsActivity::class.java))
    }
}
