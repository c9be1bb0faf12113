package cn.garlavik.aq.module.cynonex.segments

import android.view.View
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.extend.requestStoragePermission
import j5.i_2
import k5.a_2
import l5.c_2

/** 菜单栏的分享按钮点击监听。 */
class ShareClickListener(private val segment: CynoNexMenubarSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        // The menu is built only after storage permission is granted.
        segment.activity.requestStoragePermission {
            val popupInfo = i_2()
            popupInfo.b = view
            // The order of these labels must match the positions handled below: 0 is the board
            // with heat map, 1 is the board image only, 2 is the SGF file and 3 copies to the
            // clipboard.
            val items = arrayOf(
                segment.getString(R.string.share_board),
                segment.getString(R.string.share_only_board),
                segment.getString(R.string.share_file),
                segment.getString(R.string.copy_sgf_to_clipboard)
            )
            val listener = object : c_2 {
                override fun a(position: Int, text: String) {
                    // Any position outside 0..3 does nothing.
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
            val popupView = a_2(segment.activity)
            popupView.w = items
            popupView.x = null
            popupView.n += 0
            popupView.m += 0
            popupView.y = listener
            popupView.a = popupInfo
            popupView.k()
        }
    }
}
