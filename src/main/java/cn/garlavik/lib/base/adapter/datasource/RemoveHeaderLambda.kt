/*
 * Notifies an adapter that the header at the given index was removed; headers come first, so a
 * header index is also its adapter position.
 */
package cn.garlavik.lib.base.adapter.datasource

import app.board.view.BindingHost as AdapterNotifier

internal class RemoveHeaderLambda(private val index: Int) : (AdapterNotifier) -> Unit {

    override fun invoke(notifier: AdapterNotifier) {
        notifier.notifyItemRemoved(this.index)
    }
}
