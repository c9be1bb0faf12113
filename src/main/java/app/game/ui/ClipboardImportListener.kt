// OK button of the load-from-clipboard dialog: pasted SGF text is kept as a record file and opened, a link is fetched and previewed.
package app.game.ui

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.action.CoroutineTask
import app.animation.appScope
import app.launch.ActionDispatcher
import app.listener.SwitchSupplier
import cn.garlavik.aq.module.common.ClipboardKifuLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClipboardImportListener(
    private val urlET: EditText,
    private val page: GameFragment,
    kind: Int,
    private val dialog: AlertDialog
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        val text = urlET.text.toString().trim()
        // Empty input leaves the dialog open.
        if (text.isEmpty()) return
        if (text.startsWith("http")) {
            // CoroutineTask 11 fetches the page's kifu and hands (path, game) to the panel's preview.
            val task = CoroutineTask(ActionDispatcher(8, page), SwitchSupplier(5), text, null, 11)
            appScope().launch(block = task as suspend CoroutineScope.() -> Unit)
        } else {
            // The pasted record is kept as a file in the record folder, then opened from it.
            ClipboardKifuLoader.load(text) { path -> page.loadKifu(path) }
        }
        dialog.dismiss()
    }
}
