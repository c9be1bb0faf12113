/*
 * A line chart set up for plotting black and white values, with the same touch, axis and styling
 * setup as the similarity line chart but no refresh logic of its own. The constructor builds two
 * line data sets over the blackValues and whiteValues lists but sets no chart data. Until data is
 * set, the view shows the empty-chart text. Callers reach the node list through getGameNodes.
 */
package cn.garlavik.aq.view;

import com.github.mikephil.charting.charts.LineChart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.game.SgfNode2;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import cn.garlavik.aq.lite.R;


import java.util.ArrayList;

public class WinrateChart extends LineChart {

    /**
     * Held for callers through getGameNodes. The chart does not read it when drawing.
     */
    public final ArrayList<SgfNode2> gameNodes = new ArrayList<>();
    /**
     * Backing lists handed to blackSeries and whiteSeries when those sets are built.
     */
    public final ArrayList<Entry> blackValues;
    public final ArrayList<Entry> whiteValues;

    public final LineDataSet blackSeries;
    public final LineDataSet whiteSeries;

    public WinrateChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTouchEnabled(true);
        setDragEnabled(true);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(true);
        setBackgroundColor(Color.GRAY);
        getDescription().a = false;
        getLegend().a = false;

        XAxis xAxis = getXAxis();
        xAxis.a(11f);
        xAxis.e = Color.BLACK;
        xAxis.g = Color.BLACK;
        xAxis.d(10f, 10f, 0f);
        xAxis.i(0f);
        xAxis.G = XAxis.XAxisPosition.BOTTOM;
        xAxis.F = true;
        xAxis.k(10, false);
        xAxis.setYOffset(1f);
        xAxis.j(1f);

        YAxis axisLeft = getAxisLeft();
        axisLeft.a(11f);
        axisLeft.e = Color.BLACK;
        axisLeft.r = false;
        axisLeft.h(100f);
        axisLeft.i(0f);
        axisLeft.G = true;
        axisLeft.k(10, false);
        axisLeft.j(1f);

        YAxis axisRight = getAxisRight();
        axisRight.a(11f);
        axisRight.e = Color.BLACK;
        axisRight.g = Color.BLACK;
        axisRight.d(10f, 10f, 0f);
        axisRight.h(100f);
        axisRight.i(0f);
        axisRight.G = true;
        axisRight.k(10, false);
        axisRight.j(1f);

        blackValues = new ArrayList<>();
        whiteValues = new ArrayList<>();

        blackSeries = new LineDataSet(blackValues, "Black value");
        blackSeries.d = YAxis.AxisDependency.LEFT;
        blackSeries.k0(1.5f);
        blackSeries.f0(Color.BLACK);
        blackSeries.t = Color.rgb(244, 117, 117);
        blackSeries.I = false;
        blackSeries.J = false;

        whiteSeries = new LineDataSet(whiteValues, "White value");
        whiteSeries.d = YAxis.AxisDependency.LEFT;
        whiteSeries.k0(1.5f);
        whiteSeries.f0(Color.WHITE);
        whiteSeries.t = Color.rgb(244, 117, 117);
        whiteSeries.I = false;
        whiteSeries.J = false;

        setNoDataText(getContext().getString(R.string.empty_tip_of_chart));
        // Redraws once so the no-data text appears as soon as the view is laid out.
        invalidate();
    }

    /**
     * Returns the live list rather than a copy, so callers' changes are seen by everyone holding
     * it.
     */
    public ArrayList<SgfNode2> getGameNodes() {
        return gameNodes;
    }

}
