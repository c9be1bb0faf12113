/*
 * Shows a pull-to-refresh list of EngineWeight records, first filled from a cached list and then
 * replaced by a remote Bmob query. One DataSourceController feeds the RecyclerView and takes three
 * kinds of update: the cache load in initView, the refresh result, and per-item changes reported
 * through onTaskUpdate. The fragment registers with EngineWeightTasks.WeightRegistry in initView
 * and unregisters in onDestroy, so item updates reach it only while it is alive.
 */
package cn.garlavik.aq.module.weight

import app.base.BaseFragment
import item.ItemSpec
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
import cn.garlavik.lib.base.adapter.bindAdapter
import cn.garlavik.lib.base.adapter.datasource.DataSourceController
import cache.CacheUtils
import java.io.File

class TFKataRecommendWeightFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, EngineWeightTasks.Listener {

    private lateinit var refreshLayout: SwipeRefreshLayout

    private val dataSource: DataSourceController<EngineWeight> = cn.garlavik.lib.base.adapter.datasource.dataSource<EngineWeight>()

    companion object {

        private const val DEFAULT_CAPACITY = 100
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_leela_recommend_weight, container, false)

    override fun initView(view: View) {
        // Refresh layout
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)

        // RecyclerView
        view.findViewById<RecyclerViewEx>(R.id.table).bindAdapter {
            dataSource(dataSource)

            // Each call builds a new DeleteActionItem. Its delete action removes the file at
            // targetPath and then passes the task through onTaskUpdate, so that row re-binds on
            // the UI thread.
            val createItem: () -> ItemSpec<EngineWeight> = {
                DeleteActionItem { task ->
                    // 删除
                    val file = File(task.targetPath)
                    file.delete()
                    onTaskUpdate(task)
                }
            }
            // Register the weight item type with its view holder creator and binder
            val layoutRes = createItem().layoutRes
            val itemType = ItemTypeBuilder<EngineWeight>(this, EngineWeight::class.java)
            itemType.bindViewHolder({ itemView ->
                val item = createItem()
                ViewHolderFactory.create(item, itemView, item, itemView)
            }) { index, data ->
                itemSpec.bind(data, index)
            }
            registerItem(itemType.typeName, layoutRes, itemType)
        }

        // 获取缓存数据
        val recommendTFKataList = CacheUtils.getSerializable("CACHE_RECOMMEND_TFKATA_WEIGHTS") as? ArrayList<EngineWeight>
        // If the cache entry is absent or is not an ArrayList, the list starts empty until a
        // refresh succeeds.
        dataSource.update(recommendTFKataList ?: ArrayList<EngineWeight>())

        // Registration must be paired with the unregister in onDestroy, or the registry keeps
        // calling back into a dead fragment.
        EngineWeightTasks.WeightRegistry.register(this)
    }

    override fun onReload() {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EngineWeightTasks.WeightRegistry.unregister(this)
    }

    override fun onRefresh() {
        // Set before the query starts; both the success and the fail callbacks clear it.
        refreshLayout.isRefreshing = true
        BmobQuery<EngineWeight>().apply {
            setLimit(DEFAULT_CAPACITY)
            // The minus prefix sorts by updatedAt descending, so this takes the 100 most recently
            // updated version-1 records.
            order("-updatedAt")
            addWhereEqualTo("version", 1)
        }.findObjects(BmobCallbackAdapter(success = { list ->
            if (mActivity != null && !mActivity.mDestroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                    dataSource.update(list)
                }
            }
        }, fail = {
            if (mActivity != null && !mActivity.mDestroyed) {
                mActivity.runOnUiThread {
                    refreshLayout.isRefreshing = false
                }
            }
        }))
    }

    override fun onTaskUpdate(task: EngineWeight) {
        // Posts to the UI thread so that callers from any thread can update a single row.
        mActivity.runOnUiThread {
            dataSource.updateItem(task)
        }
    }
}
