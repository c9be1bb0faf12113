/*
 * Shows engine weights in a swipe-to-refresh list. View setup fills the list from a cached list,
 * wires a delete action on each row and registers with the weight registry. A refresh asks Bmob
 * for weights, newest update first, and replaces the whole list on the UI thread. Registry
 * callbacks then update single rows until onDestroy unregisters. initView must run before any
 * refresh, since it sets refreshLayout.
 */
package cn.garlavik.aq.module.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.datasource.DataSourceController
import cn.garlavik.lib.base.adapter.datasource.dataSource
import cn.garlavik.lib.base.adapter.setupAdapter
import app.base.BaseFragment
import cache.CacheUtils
import java.io.File

class LeelaRecommendWeightFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, EngineWeightTasks.Listener {

    private lateinit var refreshLayout: SwipeRefreshLayout

    private val dataSource: DataSourceController<EngineWeight> = dataSource<EngineWeight>()

    override fun onDestroy() {
        super.onDestroy()
        EngineWeightTasks.WeightRegistry.unregister(this)
    }

    override fun onRefresh() {
        // The spinner starts before the query, and both callbacks stop it, so it clears whether
        // the query succeeds or fails.
        refreshLayout.isRefreshing = true
        val onResponse = { weights: List<EngineWeight> ->
            if (mActivity != null && !mActivity.destroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                    dataSource.setData(weights, null, null)
                }
            }
        }
        val onFailure = {
            if (mActivity != null && !mActivity.destroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                }
            }
        }
        // Fetch the 100 most recently updated weights
        val query = BmobQuery<EngineWeight>()
        query.setLimit(100)
        query.order("-updatedAt")
        query.findObjects(EngineWeightFindListener(onResponse, onFailure))
    }

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)

        val table = view.findViewById<RecyclerViewEx>(R.id.table)
        table.setupAdapter {
            setDataSource(dataSource)
            withItem<EngineWeight>({
                // The row's delete removes the file at targetPath, then reuses onWeightChanged to
                // redraw that row.
                DeleteActionItem { task ->
                    File(task.targetPath).delete()
                    onWeightChanged(task)
                }
            }) {}
        }

        val list: ArrayList<*>? =
            CacheUtils.getSerializable("CACHE_RECOMMEND_LEELA_WEIGHTS") as? ArrayList<*>
        // If the cache key is missing or does not hold an ArrayList, the list starts empty.
        dataSource.setData(list as? ArrayList<EngineWeight> ?: arrayListOf(), null, null)

        // Registered only after the adapter and data source are ready, so early callbacks have
        // rows to update.
        EngineWeightTasks.WeightRegistry.register(this)
    }

    override fun onWeightChanged(task: EngineWeight) {
        // The registry and the delete action both call this, and runOnUiThread keeps the row
        // update on the main thread either way.
        mActivity.runOnUiThread {
            dataSource.updateItem(task)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_leela_recommend_weight, container, false)

    override fun reload() {
        onRefresh()
    }
}
