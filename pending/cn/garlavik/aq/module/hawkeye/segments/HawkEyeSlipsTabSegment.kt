/*
 * Shows the game's slip moves as a clickable list under a header row, backed by an extendable data
 * source. view() registers the SlipMove row type and a SlipHeader layout, then inserts one header.
 * Tapping a row whose node is non-null jumps the game there. Each time tab 0 is selected, the
 * slips data is reloaded on the UI thread, provided the activity still exists.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.view.View
import app.base.BaseActivity
import base.BaseSegment
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.SlipMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.SlipMoveCollection
import cn.garlavik.aq.module.cynonex.segments.inflate
import cn.garlavik.aq.module.hawkeye.HawkEyeActions
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.setupRecyclerView
import cn.garlavik.lib.base.adapter.withItem
import cn.garlavik.lib.base.adapter.withLayout
import tab.TabListener

class HawkEyeSlipsTabSegment(activity: BaseActivity?, data: GameFacade) :
    BaseSegment<GameFacade>(activity, data), TabListener {

    var dataSource = cn.garlavik.lib.base.adapter.datasource.RealExtendableDataSource()

    override fun view(): View {
        val view = mActivity.inflate<View>(R.layout.vw_hawk_eye_slips_tab)
        view.findViewById<RecyclerViewEx>(R.id.list).setupRecyclerView {
            setDataSource(dataSource)
            // Only rows whose node is non-null react to a click; rows with a null node ignore it.
            withItem<SlipMove>({ SlipMoveCollection(1) }) {
                onClick { _, item ->
                    item.node?.let {
                        mData.jumpToNode(it)
                    }
                }
            }
            withLayout<SlipHeader>(R.layout.item_slip_move_header)
        }
        // The header is added once here, after the adapter is bound, so it exists before any slips
        // load.
        dataSource.add(SlipHeader())
        return view
    }

    override fun onTabSelected(position: Int) {
        // Only position 0 triggers a reload; selecting any other tab does nothing here.
        if (position == 0) {
            val reload = Runnable {
                // Reloads the data source under HawkEyeActions.slipsKey, passing null for both
                // remaining arguments.
                dataSource.set(HawkEyeActions.slipsKey, null, null)
            }
            val activity = mActivity
            // Skip the reload once the activity is gone
            if (activity != null && !activity.mIsDestroyed) {
                activity.runOnUiThread(reload)
            }
        }
    }

    /**
     * Acts only as a marker type, so that withLayout can map header rows to their own layout.
     */
    inner class SlipHeader
}
