/*
 * Builds and shows a confirmation dialog with the weight's name in its message. Only the positive
 * button passes the item and weight on to DeleteConfirmListener, and cancel just closes the
 * dialog.
 */
package cn.garlavik.aq.module.weight

import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.lite.R

/**
 * Asks the user to confirm before the weight is deleted.
 */
class DeleteDialogClick(private val item: DeleteActionItem,
                        private val weight: EngineWeight) : (View) -> Unit {
    override fun invoke(view: View) {
        // The dialog takes its context from the delete button, so deleteBtn must be bound before a
        // click can arrive.
        val context = item.deleteBtn!!.context
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.dialog_do_you_delete_message, weight.name))
        builder.setPositiveButton(R.string.dialog_ok, DeleteConfirmListener(item, weight))
        builder.setNegativeButton(R.string.dialog_cancel, null)
        builder.show()
    }

}
