/*
 * Shows a list of engine weights in a swipe-to-refresh screen, first from a cached list and then
 * from a network fetch. initView builds the list with a delete action per row, loads the cached
 * list and registers with EngineWeightTasks.WeightRegistry. loadData and pull-to-refresh both run
 * onRefresh, which enqueues an HTTP request and posts the resulting weights to the UI thread.
 * Registry callbacks and deletions update single rows through onWeightUpdated. onRefresh uses
 * refreshLayout, so initView must run before it.
 */
package cn.garlavik.aq.module.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import cache.CacheUtils
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.ViewHolderFactory
import app.ui.ApiClient.client
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.AdapterLayoutScope
import cn.garlavik.lib.base.adapter.ItemTypeBuilder
import cn.garlavik.lib.base.adapter.setupRecyclerView
import item.ItemSpec
import okhttp3.Request
import java.io.File
import java.io.Serializable

class SaiOfficialWeightFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, EngineWeightTasks.Listener {

    companion object {
        const val defaultPosition = 0
    }

    /**
     * Shared by the adapter and every callback: setData replaces the whole list, and updateItem
     * changes one entry.
     */
    var dataSource = cn.garlavik.lib.base.adapter.datasource.dataSource<EngineWeight>()

    lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        return inflater.inflate(R.layout.fragment_leela_official_weight, container, false)
    }

    override fun loadData() {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of initView.
        EngineWeightTasks.WeightRegistry.unregister(this)
    }

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)

        val tableView: RecyclerViewEx = view.findViewById(R.id.table)
        tableView.setupRecyclerView {
            setDataSource(dataSource)
            val createItem: () -> ItemSpec<EngineWeight> = {
                DeleteActionItem {
                    // Removes the weight's file at targetPath, then refreshes that row through the
                    // same method the registry calls.
                    File(it.targetPath).delete()
                    onWeightUpdated(it)
                }
            }
            // No extra setup for this item type.
            val configure: AdapterLayoutScope<EngineWeight>.() -> Unit = {}
            // A throwaway item is created only to read its layout.
            val layoutId = createItem().layoutId
            val itemType = ItemTypeBuilder<EngineWeight>(this, EngineWeight::class.java)
            itemType.bindItem({ parent ->
                val item = createItem()
                ViewHolderFactory.create(item, parent, item, parent)
            }, { holder, position, item ->
                holder.itemSpec.bind(item, position)
            })
            configure(itemType)
            addItemType(itemType.itemClass, layoutId, itemType)
        }
        // Shows cached weights before the network answers; if the cache entry is missing or is not
        // an ArrayList, the list starts empty.
        val serializable: Serializable? = CacheUtils.get("CACHE_OFFICIAL_SAI_WEIGHTS")
        val cached = serializable as? ArrayList<EngineWeight>
        dataSource.setData(cached ?: ArrayList<EngineWeight>(), null, null)
        EngineWeightTasks.WeightRegistry.register(this)
    }

    override fun onRefresh() {
        // Both response branches below turn the spinner off again.
        refreshLayout.isRefreshing = true
        client.newCall(Request.Builder()
            .url("http://sai.unich.it/")
            .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
            .build()).enqueue(ResponseCallback({
            // Checks the activity first, so nothing is posted when it is null or already
            // destroyed.
            if (mActivity != null && !mActivity.mDestroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                }
            }
        }, { weights ->
            if (mActivity != null && !mActivity.mDestroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                    // Replaces the list with the fetched weights; the cache is not written here.
                    dataSource.setData(weights, null, null)
                }
            }
        }))

    }

    override fun onWeightUpdated(task: EngineWeight) {
        // Posts to the UI thread, because callers such as the registry may call from other
        // threads.
        mActivity.runOnUiThread {
            dataSource.updateItem(task)
        }
    }
}
