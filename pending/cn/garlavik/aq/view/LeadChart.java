package cn.garlavik.aq.view;

import a6.d_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import app.game.SgfNode2;

import b6.h;

import c6.i_2;

import j6.f;

import java.util.ArrayList;

/**
 * Chart of the black and white lead over a game. Touch, drag and pinch zoom are on, and highlight
 * works on tap but not on drag.
 */
public class LeadChart extends d_2 {

    public final i_2 blackLead;

    public final i_2 whiteLead;

    public final ArrayList blackEntries;

    public final ArrayList whiteEntries;

    public final ArrayList gameNodes;

    public LeadChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The entry lists must exist before the data sets below are built over them.
        blackEntries = new ArrayList();
        whiteEntries = new ArrayList();
        gameNodes = new ArrayList();

        setTouchEnabled(true);
        setDragEnabled(true);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(true);
        setBackgroundColor(Color.GRAY);

        final d_2 chart = this;
        chart.getDescription().a = false;
        chart.getLegend().a = false;

        h xAxis = chart.getXAxis();
        xAxis.a(11.0f);
        xAxis.e = Color.BLACK;
        xAxis.g = Color.BLACK;
        xAxis.c();
        xAxis.h(0.0f);
        xAxis.H = 2;
        xAxis.G = true;
        xAxis.j();
        xAxis.c = f.c(1f);
        xAxis.i();

        b6.i_2 left = chart.getAxisLeft();
        left.a(11.0f);
        left.e = Color.BLACK;
        left.r = false;
        // The left and right axes both get the same pair of values, 7.5 and -7.5, which are
        // symmetric about zero.
        left.g(7.5f);
        left.h(-7.5f);
        left.H = true;
        left.j();
        left.i();

        b6.i_2 right = chart.getAxisRight();
        right.a(11.0f);
        right.e = Color.BLACK;
        right.g = Color.BLACK;
        right.c();
        right.g(7.5f);
        right.h(-7.5f);
        right.H = true;
        right.j();
        right.i();

        blackLead = new i_2("Black lead", blackEntries);
        blackLead.d = 2;
        blackLead.k();
        blackLead.i(Color.BLACK);
        blackLead.t = Color.rgb(244, 117, 117);
        blackLead.F = false;
        blackLead.G = false;
        // Both data sets use one dash pattern: 6 on, 10 off, starting at phase 0.
        blackLead.E = new DashPathEffect(new float[]{6f, 10f}, 0f);

        whiteLead = new i_2("White lead", whiteEntries);
        whiteLead.d = 2;
        whiteLead.k();
        whiteLead.i(Color.WHITE);
        whiteLead.t = Color.rgb(244, 117, 117);
        whiteLead.F = false;
        whiteLead.G = false;
        whiteLead.E = new DashPathEffect(new float[]{6f, 10f}, 0f);

        setNoDataText(getContext().getString(cn.garlavik.aq.lite.R.string.empty_tip_of_chart));
        invalidate();
    }

    /**
     * Returns the live list rather than a copy, so callers change the list this chart holds.
     */
    public ArrayList<SgfNode2> getGameNodes() {
        return gameNodes;
    }
}
