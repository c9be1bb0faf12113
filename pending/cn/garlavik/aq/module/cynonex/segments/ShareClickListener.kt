/*
 * After storage permission is granted, shows a list popup of four sharing actions anchored to the
 * clicked view. The chosen position is forwarded to the matching host method together with the
 * activity, and the host does the actual export, share or clipboard copy.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.view.View
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.requestStoragePermission
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

/** 菜单栏的分享按钮点击监听。 */
class ShareClickListener(private val segment: CynoNexMenubarSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        segment.activity.requestStoragePermission {
            val popupInfo = PopupInfo()
            // Anchoring to the clicked view makes the list appear next to the menubar button.
            popupInfo.atView = view
            // The order of these labels must match the positions handled in onSelect. Reordering
            // one without the other would run the wrong action.
            val items = arrayOf(
                segment.getString(R.string.share_board),
                segment.getString(R.string.share_only_board),
                segment.getString(R.string.share_file),
                segment.getString(R.string.copy_sgf_to_clipboard)
            )
            val listener = object : OnSelectListener {
                override fun onSelect(position: Int, text: String) {
                    // Positions outside 0 to 3 match no branch and do nothing.
                    when (position) {
                        0 -> {
                            // 分享整个棋盘
                            segment.host.exportBoardWithHeatMap(segment.activity)
                        }
                        1 -> {
                            // 仅分享棋盘
                            segment.host.saveBoardImage(segment.activity)
                        }
                        2 -> {
                            // 分享文件
                            segment.host.shareSgf(segment.activity)
                        }
                        // 复制SGF到剪贴板
                        3 -> segment.host.copySgfToClipboard(segment.activity)
                    }
                }
            }
            val popupView = AttachListPopupView(segment.activity)
            popupView.setStringData(items, null)
            popupView.setOnSelectListener(listener)
            // popupInfo carries the anchor and is assigned before show() so the popup opens beside
            // the button.
            popupView.popupInfo = popupInfo
            popupView.show()
        }
    }
}
