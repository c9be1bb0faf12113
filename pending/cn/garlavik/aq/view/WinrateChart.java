package cn.garlavik.aq.view;

import a6.d_2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.game.SgfNode2;

import b6.h;

import c6.i_2;

import cn.garlavik.aq.lite.R;

import j6.f;

import java.util.ArrayList;

/**
 * Line chart with black and white value series on 0-100 axes. The constructor never calls setData,
 * so the chart has no data when construction finishes.
 */
public class WinrateChart extends d_2 {

    /**
     * Initialised at its declaration, so the list exists before the constructor body runs.
     */
    public final ArrayList<SgfNode2> gameNodes = new ArrayList<>();
    public final ArrayList<c6.g> blackValues;
    public final ArrayList<c6.g> whiteValues;

    public final i_2 blackSeries;
    public final i_2 whiteSeries;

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

        h xAxis = getXAxis();
        xAxis.a(11f);
        xAxis.e = Color.BLACK;
        xAxis.g = Color.BLACK;
        xAxis.c();
        xAxis.h(0f);
        xAxis.H = 2;
        xAxis.G = true;
        xAxis.j();
        xAxis.c = f.c(1f);
        xAxis.i();

        b6.i_2 axisLeft = getAxisLeft();
        axisLeft.a(11f);
        axisLeft.e = Color.BLACK;
        axisLeft.r = false;
        axisLeft.g(100f);
        axisLeft.h(0f);
        axisLeft.H = true;
        axisLeft.j();
        axisLeft.i();

        b6.i_2 axisRight = getAxisRight();
        axisRight.a(11f);
        axisRight.e = Color.BLACK;
        axisRight.g = Color.BLACK;
        axisRight.c();
        axisRight.g(100f);
        axisRight.h(0f);
        axisRight.H = true;
        axisRight.j();
        axisRight.i();

        blackValues = new ArrayList<>();
        whiteValues = new ArrayList<>();

        // The series wraps blackValues directly. Anything added to that list goes into this series
        // and no other.
        blackSeries = new i_2("Black value", blackValues);
        blackSeries.d = 1;
        blackSeries.k();
        blackSeries.i(Color.BLACK);
        blackSeries.t = Color.rgb(244, 117, 117);
        blackSeries.F = false;
        blackSeries.G = false;

        whiteSeries = new i_2("White value", whiteValues);
        whiteSeries.d = 1;
        whiteSeries.k();
        whiteSeries.i(Color.WHITE);
        whiteSeries.t = Color.rgb(244, 117, 117);
        whiteSeries.F = false;
        whiteSeries.G = false;

        setNoDataText(getContext().getString(R.string.empty_tip_of_chart));
        invalidate();
    }

    /**
     * This returns the live list, not a copy, so callers' changes affect this chart's node list.
     */
    public ArrayList<SgfNode2> getGameNodes() {
        return gameNodes;
    }

}
