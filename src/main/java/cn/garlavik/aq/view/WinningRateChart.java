/*
 * Line chart of a game's winning-rate trend, built on MPAndroidChart's LineChart. The constructor
 * sets touch behaviour, styles the x axis and both y axes, adds a red limit line at 50 on the
 * right axis, and builds four data sets over the public entry lists: solid value lines and dashed
 * lead lines for black and white. Callers fill the entry lists and gameNodes; after construction
 * the chart's own code does not write to them.
 */
package cn.garlavik.aq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import cn.garlavik.aq.lite.R;
import app.game.SgfNode;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * 胜率走势图
 */
public class WinningRateChart extends LineChart {

    /**
     * Final, so the list references handed to the data sets in the constructor are never replaced;
     * callers must fill these lists in place.
     */
    public final ArrayList<Entry> blackValues = new ArrayList<>();
    public final ArrayList<Entry> whiteValues = new ArrayList<>();
    public final ArrayList<Entry> blackLeads = new ArrayList<>();
    public final ArrayList<Entry> whiteLeads = new ArrayList<>();
    /**
     * Nodes kept alongside the chart entries; getGameNodes exposes this same list.
     */
    public final ArrayList<SgfNode> gameNodes = new ArrayList<>();
    public LineDataSet blackValueSet;
    public LineDataSet whiteValueSet;
    public LineDataSet blackLeadSet;
    public LineDataSet whiteLeadSet;

    /**
     * The two-argument form is the one Android calls when the view is inflated from a layout.
     */
    public WinningRateChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTouchEnabled(true);
        setDragEnabled(true);
        // Dragging pans the chart instead of moving the highlight; only a tap selects a point.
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
        xAxis.j(1f);

        YAxis leftAxis = getAxisLeft();
        leftAxis.a(11f);
        leftAxis.e = Color.BLACK;
        leftAxis.r = false;
        leftAxis.h(100f);
        leftAxis.i(0f);
        leftAxis.G = true;
        leftAxis.k(10, false);
        leftAxis.j(1f);

        YAxis rightAxis = getAxisRight();
        rightAxis.a(11f);
        rightAxis.e = Color.BLACK;
        rightAxis.g = Color.BLACK;
        rightAxis.d(10f, 10f, 0f);
        rightAxis.h(100f);
        rightAxis.i(0f);
        rightAxis.G = true;
        rightAxis.k(10, false);
        rightAxis.j(1f);

        // Marks 50 on the right axis with an empty label, the axis every data set here is tied to
        // through AxisDependency.RIGHT.
        LimitLine limitLine = new LimitLine(50, "");
        limitLine.h = Color.RED;
        limitLine.b(1f);
        rightAxis.b(limitLine);

        // The value sets are drawn solid; black and white differ only in colour, and both use
        // rgb(244, 117, 117) for the same setting.
        blackValueSet = new LineDataSet(blackValues, "Black value");
        blackValueSet.d = YAxis.AxisDependency.RIGHT;
        blackValueSet.k0(1.5f);
        blackValueSet.f0(Color.BLACK);
        blackValueSet.j0(Color.BLACK);
        blackValueSet.t = Color.rgb(244, 117, 117);
        blackValueSet.I = false;
        blackValueSet.J = false;

        whiteValueSet = new LineDataSet(whiteValues, "White value");
        whiteValueSet.d = YAxis.AxisDependency.RIGHT;
        whiteValueSet.k0(1.5f);
        whiteValueSet.f0(Color.WHITE);
        whiteValueSet.j0(Color.WHITE);
        whiteValueSet.t = Color.rgb(244, 117, 117);
        whiteValueSet.I = false;
        whiteValueSet.J = false;

        blackLeadSet = new LineDataSet(blackLeads, "Black lead");
        blackLeadSet.d = YAxis.AxisDependency.RIGHT;
        blackLeadSet.k0(1.5f);
        blackLeadSet.f0(Color.BLACK);
        blackLeadSet.j0(Color.BLACK);
        blackLeadSet.t = Color.rgb(244, 117, 117);
        blackLeadSet.I = false;
        blackLeadSet.J = false;
        blackLeadSet.j = false;
        // Lead lines are dashed, 10 units on and 10 off starting at phase 0, so they read apart
        // from the solid value lines.
        blackLeadSet.G = new DashPathEffect(new float[]{10, 10}, 0f);

        whiteLeadSet = new LineDataSet(whiteLeads, "White lead");
        whiteLeadSet.d = YAxis.AxisDependency.RIGHT;
        whiteLeadSet.k0(1.5f);
        whiteLeadSet.f0(Color.WHITE);
        whiteLeadSet.j0(Color.WHITE);
        whiteLeadSet.t = Color.rgb(244, 117, 117);
        whiteLeadSet.I = false;
        whiteLeadSet.J = false;
        whiteLeadSet.j = false;
        whiteLeadSet.G = new DashPathEffect(new float[]{10, 10}, 0f);

        // Shown instead of the chart while it has no data.
        setNoDataText(getContext().getString(R.string.empty_tip_winning_chart));

        // Requests a redraw so the styling set above shows on the next draw.
        invalidate();
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes to it are seen by the chart.
     */
    public ArrayList<SgfNode> getGameNodes() {
        return gameNodes;
    }
}
