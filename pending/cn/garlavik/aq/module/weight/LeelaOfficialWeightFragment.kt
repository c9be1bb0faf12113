/*
 * Shows a refreshable list of engine weights and lets the user delete a weight's downloaded file.
 * Setup wires the list to a shared data source, seeds it from a cache and registers with
 * EngineWeightTasks' registry. Lazy loading and pull-to-refresh enqueue an HTTP request, and the
 * list it yields replaces the data source contents. Every result, failure and weight update is
 * posted to the activity's UI thread, and the registration ends in onDestroy.
 */
package cn.garlavik.aq.module.weight

import app.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.ViewHolderFactory
import app.ui.ApiClient.timedClient
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.AdapterViewHolder
import cn.garlavik.lib.base.adapter.ItemTypeBuilder
import cn.garlavik.lib.base.adapter.setupAdapter
import item.ItemSpec
import cache.CacheUtils
import java.io.File
import okhttp3.Request

class LeelaOfficialWeightFragment : BaseFragment(),
        SwipeRefreshLayout.OnRefreshListener,
        EngineWeightTasks.Listener {

    /**
     * Assigned in onViewCreated; onRefresh reads it, so a refresh must not start before the view
     * is set up.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    private val dataSource = cn.garlavik.lib.base.adapter.datasource.dataSource<EngineWeight>()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated, so weight updates stop reaching this
        // fragment once it is destroyed.
        EngineWeightTasks.WeightRegistry.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leela_official_weight, container, false)
    }

    override fun onLazyLoad() {
        onRefresh()
    }

    override fun onRefresh() {
        refreshLayout.isRefreshing = true
        // Both callbacks are skipped when the activity is missing or destroyed, and their UI work
        // is posted to the UI thread.
        val onResponse: (List<EngineWeight>) -> Unit = { weights ->
            val activity = mActivity
            if (activity != null && !activity.destroyed) {
                activity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                    dataSource.setData(weights, null, null)
                }
            }
        }
        // A failure only hides the spinner and keeps whatever list is already shown, such as the
        // cached one.
        val onFailure: () -> Unit = {
            val activity = mActivity
            if (activity != null && !activity.destroyed) {
                activity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                }
            }
        }
        val request = Request.Builder().url("https://zero.sjeng.org")
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)").build()
        timedClient.newCall(request).enqueue(ApiCallback(onFailure, onResponse))
    }

    override fun onViewCreated(view: View) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)

        val table = view.findViewById<RecyclerViewEx>(R.id.table)
        table.setupAdapter {
            setDataSource(dataSource)
            // Weight items offer a delete action that removes the downloaded file
            val createItem: () -> ItemSpec<EngineWeight> = {
                DeleteActionItem { weight ->
                    File(weight.targetPath).delete()
                    // Reports the weight as updated after its file is deleted, so its row gets
                    // rebound.
                    onWeightUpdated(weight)
                }
            }
            val block: ItemTypeBuilder<EngineWeight>.() -> Unit = {}
            // Builds one spec only to read its layout; each view holder gets its own fresh spec
            // below.
            val layoutRes = createItem().layoutRes
            val itemType = ItemTypeBuilder<EngineWeight>(this, EngineWeight::class.java)
            itemType.onBind({ itemView: View ->
                val item = createItem()
                ViewHolderFactory.create(item, itemView, item, itemView)
            }) { position: Int, data: EngineWeight ->
                itemSpec.bind(data, position)
            }
            // The block is empty, so it adds no configuration here.
            itemType.block()
            registerItemType(itemType.itemClassName, layoutRes, itemType)
        }
        // Seeds the list before any network reply; a missing cache entry, or one that is not an
        // ArrayList, gives an empty list.
        dataSource.setData(CacheUtils.get("CACHE_OFFICIAL_LEELA__WEIGHTS") as? ArrayList<EngineWeight>
                ?: arrayListOf(), null, null)
        EngineWeightTasks.WeightRegistry.register(this)
    }

    override fun onWeightUpdated(task: EngineWeight) {
        // Updates from the registry are posted to the UI thread before they touch the data source.
        mActivity.runOnUiThread {
            dataSource.updateItem(task)
        }
    }
}
