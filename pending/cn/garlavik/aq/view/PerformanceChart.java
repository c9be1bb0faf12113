package cn.garlavik.aq.view;

import a6.a_2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import b6.h;
import b6.i_2;

import d6.b;

import j6.f;

/**
 * Non-interactive chart: touch is off, and the background -1 is the colour int for opaque white.
 */
public final class PerformanceChart extends a_2 {
    public PerformanceChart(Context context, AttributeSet attrs) {

        super(context, attrs);
        final a_2 chart = this;
        chart.setTouchEnabled(false);
        chart.setBackgroundColor(-1);
        chart.getDescription().a = false;
        chart.getLegend().a = false;

        h xAxis = chart.getXAxis();
        xAxis.a(12.0f);
        xAxis.e = Color.BLACK;
        xAxis.H = 2;
        xAxis.s = true;
        xAxis.u = true;
        xAxis.c = f.c(2f);
        xAxis.i();
        xAxis.k(6);
        xAxis.f_3 = new b(context);
        i_2 left = chart.getAxisLeft();
        left.a(11.0f);
        left.e = Color.BLACK;
        left.H = true;
        left.r = false;
        left.i();
        // The left and right axes both get the same pair of values, 0 and 50.
        left.h(0.0f);
        left.g(50.0f);
        i_2 right = chart.getAxisRight();
        right.a(11.0f);
        right.e = Color.BLACK;
        right.H = true;
        right.r = false;
        right.i();
        right.h(0.0f);
        right.g(50.0f);
        chart.setFitBars(true);
        chart.setNoDataText(context.getString(cn.garlavik.aq.lite.R.string.empty_tip_of_chart));
    }
}
