/*
 * Shows a share menu anchored to the clicked view, but only after camera permission is granted.
 * The popup lists four labels: share board, share only board, share file and copy SGF. The select
 * listener matches the chosen text against those same labels. It then calls the matching export
 * method on segment.mData, such as the heat-map board image, the plain board image, the SGF share
 * or the clipboard copy. The label strings are the only link between a menu row and its action, so
 * the array and the when branches must use the same resources.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.requestCameraPermission
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * 弹出分享菜单
 */
internal class InitViewClick4(private val segment: GameMenubarSegment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The whole popup is built inside the granted callback. With no permission, no menu
        // appears.
        segment.mActivity.requestCameraPermission(
            grantedCallback = {
                val popupInfo = PopupInfo()
                popupInfo.atView = it
                val strings = arrayOf(
                    segment.label(R.string.share_board),
                    segment.label(R.string.share_only_board),
                    segment.label(R.string.share_file),
                    segment.label(R.string.copy_sgf_to_clipboard)
                )
                val listener = object : OnSelectListener {
                    override fun onSelect(position: Int, text: String) {
                        // Labels are resolved again at selection time and compared with the
                        // selected text. A row whose text matches no branch does nothing.
                        when (text) {
                            segment.label(R.string.share_board) -> {
                                // Exports the board together with its heat map. The next branch
                                // saves the board image without it.
                                segment.mData.exportBoardWithHeatMap(segment.mActivity)
                            }
                            segment.label(R.string.share_only_board) -> {
                                segment.mData.saveBoardImage(segment.mActivity)
                            }
                            segment.label(R.string.share_file) -> {
                                segment.mData.shareSgf(segment.mActivity)
                            }
                            segment.label(R.string.parse_web_page_or_clipboard) -> {
                                val dialogBody: View = segment.mActivity.viewBinder(
                                    R.layout.dialog_parse_web_page_or_clipboard,
                                    parent = null,
                                    attachToRoot = false
                                )
                                val etURL = dialogBody.findViewById<EditText>(R.id.url)
                                val builder = AlertDialog.Builder(segment.mActivity)
                                builder.setTitle(R.string.parse_web_page_or_clipboard)
                                builder.setView(dialogBody)
                                builder.setPositiveButton(R.string.dialog_ok, null)
                                builder.setNegativeButton(R.string.dialog_cancel, null)
                                val alertDialog = builder.show()
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                    .setOnClickListener(ParseWebPageClickListener(segment, etURL, alertDialog))
                            }
                            segment.label(R.string.copy_sgf_to_clipboard) -> {
                                segment.mData.copySgfToClipboard(segment.mActivity)
                            }
                        }
                    }
                }
                val popupView = AttachListPopupView(segment.mActivity).apply {
                    setStringData(strings, null)
                    setOnSelectListener(listener)
                }
                popupView.popupInfo = popupInfo
                popupView.show()
            }
        )
    }
}
