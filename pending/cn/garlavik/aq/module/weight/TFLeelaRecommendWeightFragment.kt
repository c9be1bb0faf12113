/*
 * Shows a pull-to-refresh list of engine weights. initView fills it from a cache, then onRefresh
 * queries the Bmob backend and replaces the list with the results. Each row's delete action
 * removes the weight's file and passes the weight to removeWeight, which is also the
 * EngineWeightTasks listener callback. The listener is registered in initView and removed in
 * onDestroy.
 */
package cn.garlavik.aq.module.weight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.setup
import cache.CacheUtils
import java.io.File

class TFLeelaRecommendWeightFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, EngineWeightTasks.Listener {

  private lateinit var refreshLayout: SwipeRefreshLayout
  private var dataSource = cn.garlavik.lib.base.adapter.datasource.dataSource<EngineWeight>()

  override fun onDestroy() {
    super.onDestroy()
    EngineWeightTasks.removeListener(this)
  }

  companion object {

    private const val DEFAULT_VALUE = 0
  }

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_leela_recommend_weight, container, false)
  }

  override fun initData() {
    onRefresh()
  }

  /**
   * Uses refreshLayout, so initView must have run before the first call.
   */
  override fun onRefresh() {
    refreshLayout.isRefreshing = true

    // If the package lookup fails, version falls back to 0 and the query uses flag 0. For example,
    // versionCode 119 gives flag 1 and 118 gives 0.
    var version = 0
    version = try {
      val context = AhQGoApplication.get()
      context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
      e.printStackTrace()
      0
    }
    // Builds up to version code 118 query weights flagged 0, newer builds those flagged 1
    val isTFLite = if (version > 118) 1 else 0
    // Fetches at most 100 rows, most recently updated first.
    val query = BmobQuery<EngineWeight>()
    query.setLimit(100)
    query.order("-updatedAt")
    query.addWhereEqualTo("version", isTFLite)

    // Both callbacks skip the UI update once the activity is gone. On failure the callback only
    // stops the spinner and keeps the current list.
    query.findObjects(WeightFindListener({ list ->
      val activity = mActivity
      if (activity != null && !activity.mIsDestroyed) {
        mActivity.runOnUiThread {
          refreshLayout.isRefreshing = false
          dataSource.set(list, null, null)
        }
      }
    }, {
      val activity = mActivity
      if (activity != null && !activity.mIsDestroyed) {
        mActivity.runOnUiThread { refreshLayout.isRefreshing = false }
      }
    }
    ))
  }

  override fun initView(view: View) {
    refreshLayout = view.findViewById(R.id.refresh_layout)
    refreshLayout.setOnRefreshListener(this)

    view.findViewById<RecyclerViewEx>(R.id.table).setup {
      withDataSource(dataSource)

      withItem({
        DeleteActionItem { task: EngineWeight ->
          // 删除磁盘权重文件
          File(task.targetPath).delete()
          removeWeight(task)
        }
      })
    }

    // A missing cache entry, or one of another type, yields an empty list.
    val followers = CacheUtils.get("CACHE_RECOMMEND_TFLEELA_WEIGHTS") as? ArrayList<EngineWeight>
    dataSource.set(followers ?: ArrayList(), null, null)

    // 注册
    EngineWeightTasks.addListener(this)
  }

  override fun removeWeight(task: EngineWeight) {
    // Posted to the UI thread so the data source is only changed there.
    mActivity.runOnUiThread { dataSource.update(task) }
  }
}
