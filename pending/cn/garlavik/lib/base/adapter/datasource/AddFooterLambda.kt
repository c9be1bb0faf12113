/*
 * Notifies an adapter that a footer was inserted at the last position; it must run after the
 * footer is appended, since the count includes it.
 */
package cn.garlavik.lib.base.adapter.datasource

import app.board.view.BindingHost as AdapterNotifier

internal class AddFooterLambda(private val dataSource: RealExtendableDataSource) : (AdapterNotifier) -> Unit {

    override fun invoke(notifier: AdapterNotifier) {
        // With 2 headers, 5 items and 3 footers (the new one included), this gives position 9.
        val positionStart = this.dataSource.headers.size + this.dataSource.items.size + this.dataSource.footers.size - 1
        notifier.notifyItemInserted(positionStart)
    }
}
