/*
 * Plots, as a line chart, how often each side's moves matched the analysis, one point per analysed
 * node in a list the caller fills. Callers fill the public elements list, which getElements also
 * returns, and then call refreshData. refreshData rebuilds one black series and one white series
 * from SlipMoves.findMoveList results. The mirrored flag picks first-choice rates instead of
 * top-three rates. setupLimitLines runs from the constructor: it draws a line at 80 on the right
 * axis, clears mirrored and does the first refresh.
 */
package cn.garlavik.aq.view;

import com.github.mikephil.charting.charts.LineChart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;

import app.hawkeye.BoardAnalysis;

import app.hawkeye2.SlipMoves;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import cn.garlavik.aq.lite.R;


import java.util.ArrayList;
import java.util.Iterator;

public final class SimilarOverallChart extends LineChart {

    /**
     * Nodes to plot, in list order. The chart does not watch this list, so refreshData must be
     * called after changing it.
     */
    public final ArrayList<SgfNode> elements;
    /**
     * Point lists behind mBlackSet and mWhiteSet. refreshData clears and refills them in place
     * rather than replacing them.
     */
    public final ArrayList<Entry> blackPoints;
    public final ArrayList<Entry> whitePoints;

    public final LineDataSet mBlackSet;
    public final LineDataSet mWhiteSet;

    /**
     * When true, points use the side's first-choice rate; when false, its top-three rate. A change
     * shows only after the next refreshData.
     */
    public boolean mirrored;

    public SimilarOverallChart(Context context, AttributeSet attrs) {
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

        elements = new ArrayList<>();

        blackPoints = new ArrayList<>();
        whitePoints = new ArrayList<>();

        mBlackSet = new LineDataSet(blackPoints, "Black similar");
        mBlackSet.d = YAxis.AxisDependency.RIGHT;
        mBlackSet.k0(1.5f);
        mBlackSet.f0(Color.BLACK);
        mBlackSet.t = Color.rgb(244, 117, 117);
        mBlackSet.I = false;
        mBlackSet.J = false;

        mWhiteSet = new LineDataSet(whitePoints, "White similar");
        mWhiteSet.d = YAxis.AxisDependency.RIGHT;
        mWhiteSet.k0(1.5f);
        mWhiteSet.f0(Color.WHITE);
        mWhiteSet.t = Color.rgb(244, 117, 117);
        mWhiteSet.I = false;
        mWhiteSet.J = false;

        setNoDataText(getContext().getString(R.string.empty_tip_of_chart));

        // Must come after both data sets are built, because it ends by calling refreshData, which
        // fills them.
        setupLimitLines();
    }

    public final void refreshData() {
        blackPoints.clear();
        whitePoints.clear();
        // Each series starts at (0, 0), so a side with one analysed move still draws a segment.
        // This seed is why the empty test below compares sizes with 1.
        blackPoints.add(new Entry(0f, 0f));
        whitePoints.add(new Entry(0f, 0f));
        Iterator<SgfNode> iterator = elements.iterator();
        while (iterator.hasNext()) {
            SgfNode curNode = iterator.next();
            // Nodes with no analysis add no point to either series.
            BoardAnalysis analysis = SlipMoves.findMoveList(curNode);
            if (analysis != null) {
                int index = 0;
                if (curNode instanceof SgfNode2) {
                    // The x value is the node's move number; a node of any other type plots at x =
                    // 0.
                    index = ((SgfNode2) curNode).moveNumber;
                }
                boolean isWhiteTurn = false;
                if (curNode instanceof SgfNode2) {
                    isWhiteTurn = ((SgfNode2) curNode).isWhiteTurn();
                } else if (curNode instanceof SgfGame) {
                    isWhiteTurn = (((SgfGame) curNode).getChildCount() > 0);
                }
                // The y value is the chosen rate times 100. For example, a top-three rate of 0.42
                // on white's turn at move 37 plots at (37, 42).
                if (isWhiteTurn) {
                    whitePoints.add(new Entry(index,
                            100 * (mirrored ? analysis.whiteFirstRate : analysis.whiteTopThreeRate)));
                } else {
                    blackPoints.add(new Entry(index,
                            100 * (mirrored ? analysis.blackFirstRate : analysis.blackTopThreeRate)));
                }
            }
        }
        if (mBlackSet != null) {
            mBlackSet.setValues(blackPoints);
        }
        if (mWhiteSet != null) {
            mWhiteSet.setValues(whitePoints);
        }
        // Only the two seeds remain, so the chart is cleared to show the no-data text instead of
        // two lone points at the origin.
        if (blackPoints.size() <= 1 && whitePoints.size() <= 1) {
            // 没有数据
            clear();
            invalidate();
            return;
        }
        // The LineData is built only when none is set, which is the first time or after clear()
        // above. Later refreshes reuse it and only notify it of the new values.
        if (getData() == null) {
            setData(new LineData(mBlackSet, mWhiteSet));
        }

        ((LineData) getData()).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }

    public final ArrayList<SgfNode> getElements() {
        return elements;
    }

    /**
     * Replaces any right-axis limit lines with a single line at 80. It then resets mirrored to
     * false and refreshes, so calling it also drops a chosen mirrored mode.
     */
    public final void setupLimitLines() {
        getAxisRight().getLimitLines().clear();
        LimitLine ll1 = new LimitLine(80f);
        ll1.h = Color.YELLOW;
        ll1.b(1f);
        getAxisRight().getLimitLines().add(ll1);
        if (getAxisRight().getLimitLines().size() > 6) {
            Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
        }
        mirrored = false;
        refreshData();
    }
}
