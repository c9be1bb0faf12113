/*
 * Notifies an adapter of a footer removal, turning a footer-list index into a global position by
 * adding the header and item counts.
 */
package cn.garlavik.lib.base.adapter.datasource

import app.board.view.BindingHost as AdapterNotifier

internal class RemoveFooterLambda(private val dataSource: RealExtendableDataSource, private val index: Int) : (AdapterNotifier) -> Unit {

    override fun invoke(notifier: AdapterNotifier) {
        notifier.notifyItemRemoved(this.dataSource.headers.size + this.dataSource.items.size + this.index)
    }
}
