/*
 * Click handler for a task item's delete button that asks for confirmation, naming the game, and
 * leaves deletion to DeleteConfirmListener on OK; Cancel just closes.
 */
package cn.garlavik.aq.module.hawkeye

import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.lite.R

internal class HawkEyeTaskItemBindData3(private val item: HawkEyeTaskItem, private val data: HawkEyeTask) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = item.deleteButton!!.context

        AlertDialog.Builder(context).apply {
            setMessage(context.getString(R.string.dialog_do_you_delete_hawk_eye_message, data.gameName))
            setPositiveButton(R.string.dialog_ok, DeleteConfirmListener(item, data))
            setNegativeButton(R.string.dialog_cancel, null)
            show()
        }
    }
}
