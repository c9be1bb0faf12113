/*
 * Inside the callback passed to requestStoragePermission, shows an XPopup list anchored to the
 * clicked view. The list has four share and copy choices, and the chosen row is routed to the
 * matching export method on segment.mData.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.view.View
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.requestStoragePermission
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * 分享
 */
internal class HawkEyeMenubarSegmentInitView3 internal constructor(
        private val segment: HawkEyeMenubarSegment
): (@ParameterName("it") View) -> Unit {
    override fun invoke(it: View) {
        segment.mActivity.requestStoragePermission {
            XPopup.Builder(segment.mActivity)
                    .atView(it)
                    .asAttachList(arrayOf(
                            segment.getString(R.string.share_board),
                            segment.getString(R.string.share_only_board),
                            segment.getString(R.string.share_file),
                            segment.getString(R.string.copy_sgf_to_clipboard)), null, object : OnSelectListener {
                        override fun onSelect(position: Int, text: String) {
                            // position is the row index in the array above, so the strings and
                            // these branches must stay in the same order. Reordering only one of
                            // them would run the wrong action, and any other position matches no
                            // branch.
                            when(position){
                                0 -> segment.mData.exportBoardWithHeatMap(segment.mActivity)
                                1 -> segment.mData.saveBoardImage(segment.mActivity)
                                2 -> segment.mData.shareSgf(segment.mActivity)
                                3 -> segment.mData.copySgfToClipboard(segment.mActivity)
                            }
                        }
                    })
                    .show()
        }
    }
}
