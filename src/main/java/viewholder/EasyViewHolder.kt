/*
 * Caches an item's child views by id, so repeated lookups during binding skip findViewById after
 * the first hit. Both lookup methods share one cache and differ only in whether the return type is
 * nullable.
 */
package viewholder

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EasyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        // A missing id stores null, which get treats as absent, so a miss repeats the tree search
        // on every call.
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById<T>(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewOrNull(viewId: Int): T? {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById<T>(viewId)
            views.put(viewId, view)
        }
        return view as T?
    }

    companion object {
        /**
         * Zero matches the value RecyclerView.Adapter.getItemViewType returns by default.
         */
        const val DEFAULT_VIEW_TYPE = 0
    }

}
