/*
 * Shows a pull-to-refresh list of EngineWeight records, filling it first from a cached list and
 * then from a Bmob query of up to 100 rows, newest update first. initView must run before loading,
 * because loadWeights and the callbacks use refreshLayout and the adapter that it sets up. Query
 * results, cache contents and weight updates all flow into the one shared data source. The
 * fragment also listens to EngineWeightTasks.WeightRegistry from initView until onDetach.
 */
package cn.garlavik.aq.module.weight

import app.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.ViewHolderFactory
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.ItemTypeBuilder
import cn.garlavik.lib.base.adapter.setupRecycler
import cache.CacheUtils
import java.io.File

class KataRecommendWeightFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    EngineWeightTasks.Listener {

    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Shared data source that receives the cached list, query results and single-item updates.
     */
    var adapter = cn.garlavik.lib.base.adapter.datasource.dataSource<EngineWeight>()

    override fun onDetach() {
        super.onDetach()

        // Matches the register call at the end of initView, so that detached fragments stop
        // receiving weight updates.
        EngineWeightTasks.WeightRegistry.unregister(this)
    }

    private fun loadWeights() {
        refreshLayout.isRefreshing = true

        val query = BmobQuery<EngineWeight>()
        query.setLimit(100)
        // The leading minus sorts by updatedAt in descending order, so the 100-row limit keeps the
        // most recently updated records.
        query.order("-updatedAt")

        query.findObjects(
            QueryCallback<EngineWeight>({ list ->
                val activity = mActivity
                // Only touch the views while the host activity is still alive
                if (activity != null && !activity.destroyed) {
                    mActivity.runOnUiThread {
                        refreshLayout.isRefreshing = false
                        adapter.submitListPreserve(list, null, null)
                    }
                }
            }, {
                // On failure only the spinner stops, and whatever list is already shown stays.
                val activity = mActivity
                if (activity != null && !activity.destroyed) {
                    mActivity.runOnUiThread {
                        refreshLayout.isRefreshing = false
                    }
                }
            })
        )
    }

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)

        // 初始化RecyclerView
        val recyclerView = view.findViewById<RecyclerViewEx>(R.id.table)

        recyclerView.setupRecycler {
            dataSource(adapter)

            // A row's delete action removes the file at targetPath, then passes the weight through
            // onWeightUpdated so that its row is rebound.
            val createItem = { DeleteActionItem { File(it.targetPath).delete(); onWeightUpdated(it) } }
            val block: ItemTypeBuilder<EngineWeight>.() -> Unit = {}
            // This item is built only to read its view type, which is used as the registration
            // key.
            val engineDeltaDisplay = createItem()
            val layoutRes = engineDeltaDisplay.viewType()
            val builder = ItemTypeBuilder<EngineWeight>(this, EngineWeight::class.java)
            builder.setup(
                createHolder = { hostView ->
                    val item = createItem()
                    ViewHolderFactory.create(item, hostView, item, hostView)
                },
                bindHolder = { holder, position, item ->
                    holder.renderer.render(item, position)
                }
            )
            block(builder)
            registerItemType(builder.itemClass, layoutRes, builder)
        }

        val weights =
            CacheUtils.read("CACHE_RECOMMEND_KATA_WEIGHTS") as? ArrayList<EngineWeight>
        adapter.submitListPreserve(weights ?: ArrayList<EngineWeight>(), null, null)

        // Registered after the recycler exists, because update callbacks write to the adapter.
        EngineWeightTasks.WeightRegistry.register(this)
    }

    override fun onWeightUpdated(weight: EngineWeight) {
        mActivity.runOnUiThread {
            adapter.updateItem(weight)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_leela_recommend_weight, container, false)
    }

    override fun onRefresh() {
        loadWeights()
    }

    override fun initData() {
        // The first load goes through the same path as a swipe.
        onRefresh()
    }

    companion object {

        val DEFAULT_VALUE = 0
    }
}
