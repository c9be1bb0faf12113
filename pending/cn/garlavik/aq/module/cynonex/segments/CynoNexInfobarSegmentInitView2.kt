/*
 * Click handler that treats any tap as a back press on the segment's activity, which must be
 * non-null.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.view.View

internal class CynoNexInfobarSegmentInitView2(
  private val segment: CynoNexInfobarSegment
) : (View) -> Unit {

  override fun invoke(clickedView: View) {
    segment.mActivity!!.onBackPressed()
  }
}
