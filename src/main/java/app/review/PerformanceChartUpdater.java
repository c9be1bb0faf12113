/*
 * Rebuilds the performance bar chart from the black and white PerformanceStats held by the shared
 * SlipMoves.slipState analyser. Kind 0 only posts a kind 1 copy through the owner's
 * runOnUiThreadSafely. Kind 1 builds six grouped bar pairs, sizes both y axes and the x range, and
 * refreshes the chart. The chart is the owner's heatMapView field, which holds a PerformanceChart
 * when the presenter's kind is not 0.
 */
package app.review;

import android.graphics.Color;
import android.view.View;

import app.hawkeye.GameAnalyser;
import app.hawkeye.PerformanceStats;
import app.hawkeye2.SlipMoves;
import app.pager.AxisLabelFormatter;
import cn.garlavik.aq.view.PerformanceChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PerformanceChartUpdater implements Runnable {
    // 0 re-posts itself with kind 1, which redraws the chart
    public final int kind;
    public final HeatMapPresenter owner;

    public PerformanceChartUpdater(HeatMapPresenter heatMapPresenter, int i) {
        this.kind = i;
        this.owner = heatMapPresenter;
    }

    @Override
    public final void run() {
        int i = this.kind;
        HeatMapPresenter heatMapPresenter = this.owner;
        switch (i) {
            case 0:
                heatMapPresenter.runOnUiThreadSafely(new PerformanceChartUpdater(heatMapPresenter, 1));
                return;
            default:
                View view = heatMapPresenter.heatMapView;
                // The field is cast to PerformanceChart, so this branch must only run for a
                // presenter whose kind is not 0.
                PerformanceChart performanceChart = (PerformanceChart) view;
                if (performanceChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfPerformance");
                    throw null;
                }
                GameAnalyser gameAnalyser = SlipMoves.slipState;
                PerformanceStats performanceStats = gameAnalyser.blackPerformance;
                Intrinsics.checkNotNullExpressionValue(performanceStats, "getBlackPerformance(...)");
                PerformanceStats performanceStats2 = gameAnalyser.whitePerformance;
                Intrinsics.checkNotNullExpressionValue(performanceStats2, "getWhitePerformance(...)");
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                // Each side gets one bar per count at x 0 to 5, first through sixth in that order,
                // so the two sets line up count by count.
                arrayList.add(new BarEntry(0.0f, performanceStats.firstCount));
                arrayList.add(new BarEntry(1.0f, performanceStats.secondCount));
                arrayList.add(new BarEntry(2.0f, performanceStats.thirdCount));
                arrayList.add(new BarEntry(3.0f, performanceStats.fourthCount));
                arrayList.add(new BarEntry(4.0f, performanceStats.fifthCount));
                arrayList.add(new BarEntry(5.0f, performanceStats.sixthCount));
                arrayList2.add(new BarEntry(0.0f, performanceStats2.firstCount));
                arrayList2.add(new BarEntry(1.0f, performanceStats2.secondCount));
                arrayList2.add(new BarEntry(2.0f, performanceStats2.thirdCount));
                arrayList2.add(new BarEntry(3.0f, performanceStats2.fourthCount));
                arrayList2.add(new BarEntry(4.0f, performanceStats2.fifthCount));
                arrayList2.add(new BarEntry(5.0f, performanceStats2.sixthCount));
                // Axis maximum grows to fit the largest count of either player
                Comparable[] counts = {Integer.valueOf(performanceStats.firstCount), Integer.valueOf(performanceStats.secondCount), Integer.valueOf(performanceStats.thirdCount), Integer.valueOf(performanceStats.fourthCount), Integer.valueOf(performanceStats.fifthCount), Integer.valueOf(performanceStats.sixthCount), Integer.valueOf(performanceStats2.firstCount), Integer.valueOf(performanceStats2.secondCount), Integer.valueOf(performanceStats2.thirdCount), Integer.valueOf(performanceStats2.fourthCount), Integer.valueOf(performanceStats2.fifthCount), Integer.valueOf(performanceStats2.sixthCount)};
                // The array always has twelve entries, so this check never throws here.
                if (counts.length == 0) {
                    throw new NoSuchElementException();
                }
                // A linear scan keeps the first largest value. Integer.compareTo orders
                // numerically, so counts of 7 and 12 leave 12.
                Comparable comparable = counts[0];
                int length = counts.length - 1;
                if (1 <= length) {
                    int i2 = 1;
                    while (true) {
                        Comparable comparable1 = counts[i2];
                        if (comparable.compareTo(comparable1) < 0) {
                            comparable = comparable1;
                        }
                        if (i2 == length) {
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
                float intValue = ((Number) comparable).intValue();
                YAxis axisLeft = performanceChart.getAxisLeft();
                // f works out to the largest count plus 20, leaving headroom above the tallest
                // bar. For example, a largest count of 37 gives (3.7 + 2) * 10 = 57.
                float f = ((intValue / 10.0f) + 2) * 10;
                // The maximum is raised only when f exceeds it, so no smaller value is passed on a later
                // update; the same applies to the right axis.
                if (f > axisLeft.getAxisMaximum()) {
                    axisLeft.h(f);
                }
                YAxis axisRight = performanceChart.getAxisRight();
                if (f > axisRight.getAxisMaximum()) {
                    axisRight.h(f);
                }
                // Both sets share border width, highlight alpha and value text size. They differ
                // only in their label and the rgb value passed to f0.
                BarDataSet blackSet = new BarDataSet(arrayList, "Black");
                blackSet.setBarBorderWidth(0.7f);
                blackSet.f0(Color.rgb(0, 0, 0));
                blackSet.setHighLightAlpha(64);
                blackSet.setValueTextSize(12.0f);
                BarDataSet whiteSet = new BarDataSet(arrayList2, "White");
                whiteSet.setBarBorderWidth(0.7f);
                whiteSet.f0(Color.rgb(254, 254, 254));
                whiteSet.setHighLightAlpha(64);
                whiteSet.setValueTextSize(12.0f);
                BarData barData = new BarData(blackSet, whiteSet);
                // The bar width must be set before the group width is computed. With two sets,
                // 0.28 group space and 0.02 bar space, each group spans 2 * (0.34 + 0.02) + 0.28 =
                // 1.0.
                barData.setBarWidth(0.34f);
                AxisLabelFormatter axisLabelFormatter = new AxisLabelFormatter(0);
                // The same formatter instance is applied to the values of both data sets.
                Iterator it = barData.getDataSets().iterator();
                while (it.hasNext()) {
                    ((DataSet) it.next()).setValueFormatter(axisLabelFormatter);
                }
                performanceChart.setData(barData);
                performanceChart.getXAxis().i(0.0f);
                // The value passed here is six groups of that width, which is 6.0 with the current
                // spacings, counted from 0.
                performanceChart.getXAxis().h((performanceChart.getBarData().getGroupWidth(0.28f, 0.02f) * 6) + 0.0f);
                ((BarData) performanceChart.getData()).groupBars(0.0f, 0.28f, 0.02f);
                // notifyDataSetChanged recomputes the chart's ranges from the new data before
                // invalidate schedules the redraw.
                performanceChart.notifyDataSetChanged();
                performanceChart.invalidate();
                return;
        }
    }
}
