/*
 * Close-button handler that forwards to the activity's back-press handling.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.view.View

/**
 * 关闭按钮
 */
internal class HawkEyeInfobarSegmentInitView2(private val segment: HawkEyeInfobarSegment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        segment.mActivity.onBackPressed()
    }
}
