/*
 * Maps positions between a RecyclerView and a data source that may carry header and footer rows
 * around its items. When the source is a FooterHost, each change callback from the base adapter
 * arrives with an item index. That index is shifted by the header count before the matching notify
 * call. Count, view type and binding check header and footer positions first, and pass the rest,
 * minus the header count, to the base adapter. Other sources pass through unchanged, grid layouts
 * get a span lookup on attach, and staggered layouts get full-span headers and footers as each
 * view is attached.
 */
package app.board.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.recycler.items.ItemDefinitionsKt
import app.observable.FooterHost
import app.observable.FooterObservableList
import app.observable.ObservableList

/**
 * RecyclerView 使用的适配器，支持带头部和尾部的数据源。
 */
open class DataSourceAdapter(recyclerView: RecyclerView) : BaseDataSourceAdapter() {

    /**
     * Kept so onViewAttachedToWindow can read the layout manager; it is the view given at
     * construction, not the one passed to onAttachedToRecyclerView.
     */
    val recyclerView: RecyclerView = recyclerView

    /**
     * Reports the whole range as changed, header and footer rows included: with 1 header, 5 items
     * and 2 footers it notifies positions 0 to 7 (count 8); with no data source the count is 0.
     */
    final override fun onDataSetChanged() {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            notifyItemRangeChanged(0, host.headers.size + (dataSource as ObservableList).items.size + host.footers.size)
        } else {
            notifyItemRangeChanged(0, if (dataSource != null) (dataSource as ObservableList).items.size else 0)
        }
    }

    /**
     * Turns an item index into an adapter position: with 2 headers, item 0 is position 2. The
     * insert, move and remove callbacks below shift their indices the same way.
     */
    final override fun onItemChanged(index: Int) {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            notifyItemChanged(index + host.headers.size)
        } else {
            notifyItemChanged(index)
        }
    }

    final override fun onItemInserted(index: Int) {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            notifyItemInserted(index + host.headers.size)
        } else {
            notifyItemInserted(index)
        }
    }

    final override fun onItemMoved(oldIndex: Int, newIndex: Int) {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            notifyItemMoved(oldIndex + host.headers.size, newIndex + host.headers.size)
        } else {
            notifyItemMoved(oldIndex, newIndex)
        }
    }

    /**
     * Only the start index is shifted; the inserted count is passed through unchanged in both
     * cases.
     */
    final override fun onItemRangeInserted(index: Int, count: Int) {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            notifyItemRangeInserted(index + host.headers.size, count)
        } else {
            notifyItemRangeInserted(index, count)
        }
    }

    final override fun onItemRemoved(index: Int) {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            notifyItemRemoved(index + host.headers.size)
        } else {
            notifyItemRemoved(index)
        }
    }

    /**
     * With a FooterHost the count is headers plus items plus footers, matching the range used by
     * onDataSetChanged; otherwise the base adapter decides.
     */
    final override fun getItemCount(): Int {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            return host.headers.size + (dataSource as ObservableList).items.size + host.footers.size
        }
        return super.getItemCount()
    }

    final override fun getItemViewType(index: Int): Int {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            val headers = host.headers
            // Headers are read by adapter position directly and footers through getFooter with the
            // adapter position. Items get the header count subtracted before the base lookup: with
            // 2 headers and 3 items, position 4 is item 2.
            if (host.isHeaderPosition(index)) {
                return getViewType(headers.get(index))
            } else if (host.isFooterPosition(index)) {
                return getViewType(host.getFooter(index))
            } else {
                return super.getItemViewType(index - headers.size)
            }
        }
        return super.getItemViewType(index)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.getLayoutManager()
        // Only a GridLayoutManager gets the span lookup; staggered grids are handled per view in
        // onViewAttachedToWindow instead.
        if (layoutManager is GridLayoutManager) {
            val gridLayoutManager = layoutManager as GridLayoutManager
            gridLayoutManager.setSpanSizeLookup(BoardSpanSizeLookup(this, gridLayoutManager))
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataSource = getDataSource()
        if (dataSource is FooterHost) {
            val host = dataSource as FooterObservableList
            val headers = host.headers
            if (host.isHeaderPosition(position)) {
                val item = headers.get(position)
                // Header and footer rows are bound here with their adapter position, while item
                // rows go to the base adapter with the header-relative index.
                ItemDefinitionsKt.bindItem(holderTypeOf(getViewType(item)), holder, item, position)
            } else if (host.isFooterPosition(position)) {
                val item = host.getFooter(position)
                ItemDefinitionsKt.bindItem(holderTypeOf(getViewType(item)), holder, item, position)
            } else {
                super.onBindViewHolder(holder, position - headers.size)
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutManager = recyclerView.getLayoutManager()
        if (layoutManager is StaggeredGridLayoutManager) {
            val layoutParams = holder.itemView.getLayoutParams()
            var staggeredLayoutParams: StaggeredGridLayoutManager.LayoutParams? = null
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                staggeredLayoutParams = layoutParams as StaggeredGridLayoutManager.LayoutParams
            }
            val dataSource = getDataSource()
            if (dataSource is FooterHost) {
                val host = dataSource as FooterObservableList
                if (staggeredLayoutParams != null) {
                    // Set to false for item rows as well as true for header and footer rows, so a
                    // view reused for a different kind of row does not keep the span it had; the
                    // check uses the holder's layout position.
                    staggeredLayoutParams.setFullSpan(
                        host.isHeaderPosition(holder.getLayoutPosition()) || host.isFooterPosition(holder.getLayoutPosition())
                    )
                }
            }
        }
    }
}
