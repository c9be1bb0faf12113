// Row actions of MoveTreePanel's branch list: 0 jumps to the tapped branch, 1 edits its label.
package app.game.ui

import android.content.DialogInterface
import android.widget.EditText
import app.callback.Handler3
import app.dialogs.builder.AlertDialogBuilder
import app.pager.Branch
import app.tasks.ActionLambda
import app.ui.MultiActionDialogListener
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R

class BranchItemActionListener(private val host: MoveTreePanel, private val kind: Int) : (Any?, Any?, Any?) -> Any?, Handler3 {

    override fun apply(a: Any?, b: Any?, c: Any?): Any? = invoke(a, b, c)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val branch = p3 as Branch
        if (kind == 0) {
            (host.data as GameController).goToNode(branch.node)
        } else {
            // The entered text, trimmed onto one line, becomes the node's "N" label (MultiActionDialogListener 2, ActionLambda 12).
            val edit = EditText(host.activity)
            edit.setText(branch.shownLabel())
            val builder = AlertDialogBuilder(host.activity)
            builder.setTitle(R.string.edit_mode_label)
            builder.setView(edit)
            builder.setPositiveButton(R.string.dialog_ok, MultiActionDialogListener(2, edit, ActionLambda(12, branch, host)))
            builder.setNegativeButton(R.string.dialog_cancel, null as DialogInterface.OnClickListener?)
            builder.show()
        }
        return Unit
    }
}
