/*
 * Reads the text in the dialog, loads it either as inline record text or from a URL, and then
 * closes the dialog.
 */
package cn.garlavik.aq.module.game.segments

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.module.common.ClipboardKifuLoader
import kifuloader.KifuUrlLoader

/**
 * 打谱按钮的点击回调
 */
class ParseKifuClickListener(
    private val segment: GameMenubarSegment,
    private val urlEdit: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Empty input returns early and leaves the dialog open.
        if (TextUtils.isEmpty(urlEdit.text)) {
            return
        }
        val kifuText = urlEdit.text.toString().trim()
        // 剪贴板
        if (kifuText.contains("(;")) {
            ClipboardKifuLoader.loadKifu(kifuText) {
                segment.resetGame(it)
            }
        } else if (kifuText.contains("http")) {
            KifuUrlLoader.load(kifuText) { filePath, kifu ->
                segment.openKifu(filePath, kifu.title, kifu.fromCache)
            }
        }
        // Text that passes neither test loads nothing, but the dialog is still dismissed.
        dialog.dismiss()
    }
}
