package clicks

import android.view.View
import android.widget.TextView
import app.ui.StoragePaths
import java.io.File

/** Click actions of the save dialogs; kind 1 resets the path view to the default game folder. */
class ClickLambda(private val kind: Int, private val target: Any) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            1 -> (target as TextView).text = File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF)).absolutePath + "/"
            else -> throw IllegalArgumentException("ClickLambda kind $kind")
        }
    }
}
