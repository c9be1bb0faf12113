/*
 * Builds the hawk-eye tesuji tab as a recycler list backed by a single shared data source, with a
 * header row followed by tesuji moves shown through SlipMoveCollection items. Tapping a move sends
 * the game facade to that move's node, if it has one. As a tab listener, status 0 posts a refresh
 * signal into the data source on the UI thread.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.view.View
import app.base.BaseActivity
import base.BaseSegment
import item.ItemSpec
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.TesujiMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.SlipMoveCollection
import cn.garlavik.lib.base.util.InflateUtil
import cn.garlavik.aq.module.hawkeye.HawkEyeActions
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.AdapterLayoutScope
import cn.garlavik.lib.base.adapter.setup
import tab.TabListener

class HawkEyeTesujisTabSegment(activity: BaseActivity?, data: GameFacade) :
    BaseSegment<GameFacade>(activity, data), TabListener {

    /**
     * Shared by createView and onStatusChanged; rows added here show in the list once setup binds
     * it.
     */
    val dataSource = cn.garlavik.lib.base.adapter.datasource.RealExtendableDataSource()

    override fun createView(): View {
        val view = InflateUtil.inflate(
            mActivity, "mActivity", mActivity, R.layout.vw_hawk_eye_tesujis_tab,
            null, false, "null cannot be cast to non-null type T"
        )
        val recyclerView: RecyclerViewEx = view.findViewById(R.id.list)

        recyclerView.setup {
            dataSource(dataSource)

            val createItem: () -> ItemSpec<TesujiMove> = { SlipMoveCollection(2) as ItemSpec<TesujiMove> }
            val block: AdapterLayoutScope<TesujiMove>.() -> Unit = {
                // Clicking a tesuji jumps the game to its node
                onItemClick { _, item ->
                    item.node?.let { data.navigateTo(it) }
                }
            }
            withItem(createItem, block)

            // Registers a layout for HeaderItem rows so the header added below can be drawn.
            withLayout<HeaderItem>(R.layout.item_tesuji_move_header) { }
        }
        // The list starts with a single header row
        dataSource.add(HeaderItem())
        return view
    }

    override fun onStatusChanged(status: Int) {
        // Only status 0 triggers a refresh; other values are ignored.
        if (status == 0) {
            val refresh = Runnable {
                dataSource.set(HawkEyeActions.NOTIFY_REFRESH_VIEW, null, null)
            }
            // Read once into a local so the null check and the call use the same reference.
            val activity = mActivity
            // Skip the refresh once the activity is gone
            if (activity != null && !activity.destroyed) {
                activity.runOnUiThread(refresh)
            }
        }
    }

    inner class HeaderItem
}
