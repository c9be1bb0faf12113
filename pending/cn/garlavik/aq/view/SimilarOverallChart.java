package cn.garlavik.aq.view;

import a6.d_2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;

import app.hawkeye.BoardAnalysis;

import app.hawkeye2.SlipMoves;

import b6.g;
import b6.h;

import c6.i_2;

import cn.garlavik.aq.lite.R;

import j6.f;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Line chart of move similarity over the game. Each entry in elements becomes one point on the
 * black or the white series, plotted as a percentage on the 0-100 axes set up below.
 */
public final class SimilarOverallChart extends d_2 {

    public final ArrayList<SgfNode> elements;
    public final ArrayList<c6.g> blackPoints;
    public final ArrayList<c6.g> whitePoints;

    public final i_2 mBlackSet;
    public final i_2 mWhiteSet;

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

        elements = new ArrayList<>();

        blackPoints = new ArrayList<>();
        whitePoints = new ArrayList<>();

        mBlackSet = new i_2("Black similar", blackPoints);
        mBlackSet.d = 2;
        mBlackSet.k();
        mBlackSet.i(Color.BLACK);
        mBlackSet.t = Color.rgb(244, 117, 117);
        mBlackSet.F = false;
        mBlackSet.G = false;

        mWhiteSet = new i_2("White similar", whitePoints);
        mWhiteSet.d = 2;
        mWhiteSet.k();
        mWhiteSet.i(Color.WHITE);
        mWhiteSet.t = Color.rgb(244, 117, 117);
        mWhiteSet.F = false;
        mWhiteSet.G = false;

        setNoDataText(getContext().getString(R.string.empty_tip_of_chart));

        setupLimitLines();
    }

    /**
     * Rebuilds both series from elements. Each list is seeded with a (0, 0) point so both lines
     * start at the origin. Nodes for which findMoveList returns null are skipped.
     */
    public final void refreshData() {
        blackPoints.clear();
        whitePoints.clear();
        blackPoints.add(new c6.g(0f, 0f));
        whitePoints.add(new c6.g(0f, 0f));
        Iterator<SgfNode> iterator = elements.iterator();
        while (iterator.hasNext()) {
            SgfNode curNode = iterator.next();
            BoardAnalysis analysis = SlipMoves.findMoveList(curNode);
            if (analysis != null) {
                int index = 0;
                if (curNode instanceof SgfNode2) {
                    // The x value is the node's moveNumber, so points follow move order, not list
                    // order. Nodes that are not SgfNode2 are plotted at x = 0.
                    index = ((SgfNode2) curNode).moveNumber;
                }
                boolean isWhiteTurn = false;
                if (curNode instanceof SgfNode2) {
                    isWhiteTurn = ((SgfNode2) curNode).isWhiteTurn();
                } else if (curNode instanceof SgfGame) {
                    // A root SgfGame counts as white's turn when it has at least one child. A
                    // childless root counts as black's turn.
                    isWhiteTurn = (((SgfGame) curNode).getChildCount() > 0);
                }
                // When mirrored is true, the first-choice rate is plotted; otherwise the top-three
                // rate is. Rates are scaled by 100, so 0.42 is plotted as 42.
                if (isWhiteTurn) {
                    whitePoints.add(new c6.g(index,
                            100 * (mirrored ? analysis.whiteFirstRate : analysis.whiteTopThreeRate)));
                } else {
                    blackPoints.add(new c6.g(index,
                            100 * (mirrored ? analysis.blackFirstRate : analysis.blackTopThreeRate)));
                }
            }
        }
        if (mBlackSet != null) {
            mBlackSet.j(blackPoints);
        }
        if (mWhiteSet != null) {
            mWhiteSet.j(whitePoints);
        }
        // Size 1 means only the (0, 0) seed is present. With no real point on either side, the
        // chart state is reset and the method returns before any data is attached.
        if (blackPoints.size() <= 1 && whitePoints.size() <= 1) {
            // 没有数据
            b_3 = null;
            y = false;
            z = null;
            n.b = null;
            invalidate();
            return;
        }
        // The data object is created only once and always wraps the same two set instances. Later
        // calls only refresh it.
        if (getData() == null) {
            setData(new c6.h(mBlackSet, mWhiteSet));
        }

        ((c6.h) getData()).a();
        e();
        invalidate();
    }

    /**
     * This returns the live list, not a copy. Changes show only after the next refreshData().
     */
    public final ArrayList<SgfNode> getElements() {
        return elements;
    }

    /**
     * Clears the right axis first, so repeated calls leave exactly one limit line at 80. Then it
     * resets mirrored and redraws; in the constructor, elements is still empty at this point.
     */
    public final void setupLimitLines() {
        getAxisRight().w.clear();
        g ll1 = new g(80f);
        ll1.h = Color.YELLOW;
        ll1.g = f.c(1f);
        getAxisRight().w.add(ll1);
        if (getAxisRight().w.size() > 6) {
            Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
        }
        mirrored = false;
        refreshData();
    }
}
