/*
 * After storage permission is granted, shows a list popup anchored to the tapped view with sharing
 * and copy options for the current game. The chosen row is routed by its label to the matching
 * method on segment.data, called with the activity.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

import cn.garlavik.aq.lite.R

import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import cn.garlavik.lib.base.extend.requestStoragePermission as withStoragePermission

class ShareMenuAction(private val segment: GameMenuBarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        segment.activity.withStoragePermission {
            // The popup is attached to the clicked view
            val popupInfo = PopupInfo()
            popupInfo.atView = it
            // The list offers four choices, shown in this order.
            val items = arrayOf(
                    segment.text(R.string.share_board),
                    segment.text(R.string.share_only_board),
                    segment.text(R.string.share_file),
                    segment.text(R.string.copy_sgf_to_clipboard))
            val listener = object : OnSelectListener {
                override fun onSelect(position: Int, text: String) {
                    // Rows are matched by their displayed text, not by position. The labels are
                    // compared against the same segment.text strings used to build the list, so
                    // the two must stay in step.
                    when (text) {
                        segment.text(R.string.share_board) -> {
                            segment.data.shareBoard(segment.activity)
                        }
                        segment.text(R.string.share_only_board) -> {
                            segment.data.shareOnlyBoard(segment.activity)
                        }
                        segment.text(R.string.share_file) -> {
                            segment.data.shareFile(segment.activity)
                        }
                        segment.text(R.string.share_gif) -> {
                            segment.data.shareGif(segment.activity)
                        }
                        segment.text(R.string.copy_sgf_to_clipboard) -> {
                            segment.data.copySgfToClipboard(segment.activity)
                        }
                        segment.text(R.string.parse_web_page_or_clipboard) -> {
                            segment.showParseWebPageOrClipboardDialog()
                        }
                    }
                }
            }
            val popupView = AttachListPopupView(segment.activity)
                    .setStringData(items, null)
                    .bindLayout(0, 0)
                    .setOnSelectListener(listener)
            // The anchor info is assigned after the view is built and before show is called.
            popupView.popupInfo = popupInfo
            popupView.show()
        }
    }
}
