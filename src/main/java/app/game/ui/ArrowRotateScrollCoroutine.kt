/*
 * Runs ArrowRotateTask on the arrow, then checks whether the toggle is now selected. Only then
 * does it look for the nearest ScrollView above the toggle, or falls back to content if content
 * itself is one. It then scrolls that view so the toggle's summed top offset reaches its top.
 */
package app.game.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.ArrowRotateTask
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Turns the fold arrow of an options row and, once it unfolds, scrolls the row to the top. */
class ArrowRotateScrollCoroutine(
    private val arrow: ImageView,
    private val toggle: LinearLayout,
    private val content: View,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation is accepted and not kept.
     */
    constructor(arrow: ImageView, toggle: LinearLayout, content: View, continuation: Continuation<*>?, kind: Int) :
        this(arrow, toggle, content, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        ArrowRotateTask(arrow, toggle, kind).run()
        if (!toggle.isSelected) return
        var parent: View? = toggle
        while (parent != null && parent !is ScrollView) {
            parent = parent.parent as? View
        }
        val scrollView = parent as? ScrollView ?: content as? ScrollView ?: return
        var offset = 0
        var view: View? = toggle
        // Sums the top of each view from the toggle up to the scroll view. For example, a toggle
        // at top 40 inside a layout at top 300 gives 340.
        while (view != null && view !== scrollView) {
            offset += view.top
            view = view.parent as? View
        }
        // post defers the scroll to a later turn of the UI thread's message queue.
        scrollView.post { scrollView.smoothScrollTo(0, offset) }
    }
}
