/*
 * Line chart set up in its constructor for tapping, dragging, scaling and pinch zoom, on a gray
 * background. It builds two dashed data sets labelled Black lead and White lead over the view's
 * own blackEntries and whiteEntries lists. Those lists and gameNodes start empty and are public,
 * so other code fills them in place.
 */
package cn.garlavik.aq.view;

import com.github.mikephil.charting.charts.LineChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import app.game.SgfNode2;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineDataSet;


import java.util.ArrayList;

public class LeadChart extends LineChart {

    public final LineDataSet blackLead;

    public final LineDataSet whiteLead;

    /**
     * Raw lists given to the two LineDataSet constructors, so the compiler does not check their
     * element types.
     */
    public final ArrayList blackEntries;

    public final ArrayList whiteEntries;

    /**
     * getGameNodes returns this same instance, so callers read and add to it directly.
     */
    public final ArrayList gameNodes;

    public LeadChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        blackEntries = new ArrayList();
        whiteEntries = new ArrayList();
        gameNodes = new ArrayList();

        setTouchEnabled(true);
        setDragEnabled(true);
        // A tap highlights a value, while a drag pans the chart without moving the highlight.
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(true);
        setBackgroundColor(Color.GRAY);

        final LineChart chart = this;
        chart.getDescription().a = false;
        chart.getLegend().a = false;

        XAxis xAxis = chart.getXAxis();
        xAxis.a(11.0f);
        xAxis.e = Color.BLACK;
        xAxis.g = Color.BLACK;
        xAxis.d(10f, 10f, 0f);
        xAxis.i(0.0f);
        xAxis.G = XAxis.XAxisPosition.BOTTOM;
        xAxis.F = true;
        xAxis.k(10, false);
        xAxis.setYOffset(1f);
        xAxis.j(1f);

        YAxis left = chart.getAxisLeft();
        left.a(11.0f);
        left.e = Color.BLACK;
        left.r = false;
        left.h(7.5f);
        left.i(-7.5f);
        left.G = true;
        left.k(10, false);
        left.j(1f);

        YAxis right = chart.getAxisRight();
        right.a(11.0f);
        right.e = Color.BLACK;
        right.g = Color.BLACK;
        right.d(10f, 10f, 0f);
        right.h(7.5f);
        right.i(-7.5f);
        right.G = true;
        right.k(10, false);
        right.j(1f);

        blackLead = new LineDataSet(blackEntries, "Black lead");
        blackLead.d = YAxis.AxisDependency.RIGHT;
        blackLead.k0(1.5f);
        blackLead.f0(Color.BLACK);
        blackLead.t = Color.rgb(244, 117, 117);
        blackLead.I = false;
        blackLead.J = false;
        // DashPathEffect pattern: 6 px drawn, then a 10 px gap, starting at phase 0.
        blackLead.G = new DashPathEffect(new float[]{6f, 10f}, 0f);

        whiteLead = new LineDataSet(whiteEntries, "White lead");
        whiteLead.d = YAxis.AxisDependency.RIGHT;
        whiteLead.k0(1.5f);
        whiteLead.f0(Color.WHITE);
        whiteLead.t = Color.rgb(244, 117, 117);
        whiteLead.I = false;
        whiteLead.J = false;
        whiteLead.G = new DashPathEffect(new float[]{6f, 10f}, 0f);

        // The chart shows this string in place of a plot while it holds no data.
        setNoDataText(getContext().getString(cn.garlavik.aq.lite.R.string.empty_tip_of_chart));
        invalidate();
    }

    /**
     * Returns the raw list through an unchecked conversion, so nothing here checks that its
     * elements are SgfNode2.
     */
    public ArrayList<SgfNode2> getGameNodes() {
        return gameNodes;
    }
}
