// Row actions of MoveTreePanel's branch list: 0 jumps to the tapped branch, 1 edits its label.
package app.game.ui

import app.callback.Handler3
import app.pager.Branch
import app.tasks.ActionLambda
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input

class BranchItemActionListener(private val host: MoveTreePanel, private val kind: Int) : (Any?, Any?, Any?) -> Any?, Handler3 {

    override fun apply(a: Any?, b: Any?, c: Any?): Any? = invoke(a, b, c)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val branch = p3 as Branch
        if (kind == 0) {
            (host.data as GameController).goToNode(branch.node)
        } else {
            // The entered text becomes the node's "N" label (ActionLambda 12).
            val onLabel = ActionLambda(12, branch, host)
            MaterialDialog(host.activity).show {
                title(R.string.edit_mode_label)
                input(prefill = if (branch.node.hasProperty("N")) branch.node.getProperty("N") else branch.label) { _, text -> onLabel.invoke(text.toString()) }
                positiveButton(R.string.dialog_ok)
                negativeButton(R.string.dialog_cancel)
            }
        }
        return Unit
    }
}
