/*
 * Loads a game from text typed into a dialog. Trimmed text beginning with "(;" goes to
 * ClipboardKifuLoadTask in a coroutine. Text beginning with "http" goes to WebKifuLoader. Both
 * paths report back into the segment.
 */
package cn.garlavik.aq.module.game.segments

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import cn.garlavik.aq.module.common.ClipboardKifuLoadTask
import androidx.appcompat.app.AlertDialog
import app.elsavel.WebKifu
import ext.modules.app.feature.game.kifu.WebKifuLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ParseUrlClickListener(
    val segment: GameMenuBarSegment,
    val urlEdit: EditText,
    val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Empty input does nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(urlEdit.text)) {
            // The emptiness check uses the untrimmed text, so input made only of whitespace passes
            // it. After trimming, that input matches neither branch and loads nothing.
            val url = urlEdit.text.toString().trim()
            // Text starting with "(;" is SGF content itself and is parsed on the Default
            // dispatcher.
            if (url.startsWith("(;")) {
                val onLoad = object : (String) -> Unit {
                    override fun invoke(path: String) {
                        segment.resetGame(path)
                    }
                }
                GlobalScope.launch(Dispatchers.Default, block = ClipboardKifuLoadTask(url, onLoad))
            } else if (url.startsWith("http")) {
                val onParsed = object : (String, WebKifu) -> Unit {
                    override fun invoke(path: String, kifu: WebKifu) {
                        segment.loadKifu(path, kifu.content, kifu.name)
                    }
                }
                WebKifuLoader.load(url, onParsed)
            }
            // Any non-empty text closes the dialog, even when it matches neither prefix. The SGF
            // load may still be running at this point.
            dialog.dismiss()
        }
    }
}
