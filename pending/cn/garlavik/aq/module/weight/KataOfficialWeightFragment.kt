/*
 * Shows a swipe-to-refresh list of downloadable weights and keeps it in step with downloads.
 * onViewCreated gives each row a DeleteActionItem whose callback deletes the file and reloads the
 * list. It then fills the list from a cached copy and registers with EngineWeightTasks, and
 * onDestroy unregisters. A refresh requests the network list over the timed HTTP client and passes
 * success and failure callbacks to CynoNexInfobarSegment. Both callbacks post to the UI thread,
 * and both skip their work once the activity is destroyed.
 */
package cn.garlavik.aq.module.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.ViewHolderFactory
import app.ui.ApiClient.timedClient
import cn.garlavik.aq.view.RecyclerViewEx
import app.recycler.items.ItemDefinition
import cn.garlavik.lib.base.adapter.setup
import okhttp3.Request
import cache.CacheUtils
import java.io.File

/**
 * Lists the official KataGo weights.
 */
class KataOfficialWeightFragment : BaseFragment(),
        SwipeRefreshLayout.OnRefreshListener,
        EngineWeightTasks.Listener {

    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Data source holding the EngineWeight rows; setItems replaces the whole list.
     */
    var adapter = cn.garlavik.lib.base.adapter.datasource.dataSource<EngineWeight>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leela_official_weight, container, false)
    }

    override fun onViewCreated(view: View) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)

        val tableView = view.findViewById<RecyclerViewEx>(R.id.table)
        tableView.setup {
            dataSource(adapter)
            // createItem is a factory, so each view holder gets its own DeleteActionItem.
            val createItem = {
                DeleteActionItem { item -> // Delete callback
                    val file = File(item.targetPath)
                    // The weight file is removed from disk, then the list is reloaded so its row
                    // shows as not downloaded.
                    file.delete()
                    refreshData()
                }
            }
            val block: ItemDefinition<EngineWeight>.() -> Unit = {}
            // An extra item is created here only to read the row layout id.
            val layoutId = createItem().layoutId()
            val definition = ItemDefinition<EngineWeight>(this, EngineWeight::class.java)
            definition.createAndBind(
                    { itemView ->
                        val item = createItem()
                        // The same item is passed in as both the holder's item and its binder, and
                        // the second lambda binds each row's data by position.
                        ViewHolderFactory.create(item, itemView, item, itemView)
                    },
                    { position, data -> binder.bind(data, position) })
            definition.block()
            registerItem(definition.itemClassName, layoutId, definition)
        }

        // A list saved under CACHE_OFFICIAL_KATA_WEIGHTS is shown at once. If it is missing or of
        // another type, the as? cast yields null and the list starts empty.
        val cache = CacheUtils.read("CACHE_OFFICIAL_KATA_WEIGHTS") as? ArrayList<EngineWeight>
        adapter.setItems(cache ?: ArrayList(), null, null)
        // Registration comes after the initial items are set, so task callbacks always find a
        // populated adapter.
        EngineWeightTasks.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops task callbacks from reaching this fragment after it is destroyed.
        EngineWeightTasks.unregister(this)
    }

    /**
     * Used by the delete callback and by task events; it runs the same fetch as a swipe.
     */
    override fun refreshData() {
        onRefresh()
    }

    override fun removeWeight(task: EngineWeight) {
        // The removal is posted to the UI thread, because the adapter is only changed there.
        mActivity.runOnUiThread { adapter.removeItem(task) }
    }

    override fun onRefresh() {
        // The spinner is turned on by hand, because refreshData calls this without a swipe.
        refreshLayout.isRefreshing = true
        val listener: (List<EngineWeight>) -> Unit = { list ->
            val activity = mActivity
            // Skip the UI update once the activity is gone
            if (activity != null && !activity.destroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                    adapter.setItems(list, null, null)
                }
            }
        }
        val failure: () -> Unit = {
            val activity = mActivity
            if (activity != null && !activity.destroyed) {
                mActivity.runOnUiThread { refreshLayout.isRefreshing = false }
            }
        }
        val request = Request.Builder()
                .url("https://katagotraining.org/networks/")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .build()
        // The call runs asynchronously, so its callbacks arrive off the UI thread; that is why
        // both listeners post back with runOnUiThread.
        timedClient.newCall(request).enqueue(CynoNexInfobarSegment(failure, listener))
    }

    companion object {

        const val MODE = 0
    }
}
