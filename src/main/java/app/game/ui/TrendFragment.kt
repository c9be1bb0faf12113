/*
 * Builds the trend tab with a win-rate chart and a lead chart, and routes user input and analysis
 * updates to helper objects. Tapping a chart value goes to NodeSelectListener with 0 for the
 * win-rate chart and 1 for the lead chart. The color and data radio groups go to ChartModeListener
 * with 0 and 1. Analysis updates are handed to DispatchRunnable kind 6 through runOnUiThreadSafely
 * instead of being drawn here.
 */
package app.game.ui

import android.view.View
import android.widget.RadioGroup
import app.base.ActivityModule
import app.base.BaseActivity
import app.game.SgfNode2
import app.listener.BoardCallbacks
import app.mainthread.DispatchRunnable
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.LeadChart
import cn.garlavik.aq.view.WinrateChart

/**
 * 双方走势
 */
class TrendFragment(data: GameController, activity: BaseActivity) :
    ActivityModule(activity, data), BoardCallbacks {

    lateinit var winrateChart: WinrateChart
    lateinit var leadChart: LeadChart
    var includeAll = true

    /**
     * Every call inflates a new layout and rebinds winrateChart and leadChart to it. The charts
     * then belong to the most recently returned view.
     */
    fun createView(): View {
            val view: View =
                androidx.emoji2.text.flatbuffer.b.f(
                    activity, R.layout.vw_tab_trend, null, false,
                    "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate")

            winrateChart = view.findViewById(R.id.winrate_chart)
            winrateChart.setOnChartValueSelectedListener(NodeSelectListener(this, 0))
            leadChart = view.findViewById(R.id.lead_chart)
            leadChart.setOnChartValueSelectedListener(NodeSelectListener(this, 1))

            val filterGroup = view.findViewById<RadioGroup>(R.id.color_filter)

            filterGroup.setOnCheckedChangeListener(
                ChartModeListener(this,
                    0)
            )

            //dataFilter
            val dataGroup = view.findViewById<RadioGroup>(R.id.data_filter)

            dataGroup.setOnCheckedChangeListener(
                ChartModeListener(this, 1)
            )
            return view
    }

    /**
     * Posts the work instead of updating directly, so the node reaches the charts by way of
     * DispatchRunnable kind 6; winrateChart and leadChart are assigned only in createView.
     */
    override fun onAnalysisUpdated(node: SgfNode2) {
        runOnUiThreadSafely(
            DispatchRunnable(6, this, node)
        )
    }
}
