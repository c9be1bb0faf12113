/*
 * Bar chart set up once, for display only. Touch is off, and the x axis sits at the bottom with an
 * axis line and centered labels from MoveLevelFormatter. Both y axes get the same settings.
 */
package cn.garlavik.aq.view;

import com.github.mikephil.charting.charts.BarChart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import app.pager.MoveLevelFormatter;


public final class PerformanceChart extends BarChart {
    public PerformanceChart(Context context, AttributeSet attrs) {

        super(context, attrs);
        final BarChart chart = this;
        chart.setTouchEnabled(false);
        // -1 is the int value of opaque white.
        chart.setBackgroundColor(-1);
        chart.getDescription().a = false;
        chart.getLegend().a = false;

        XAxis xAxis = chart.getXAxis();
        xAxis.a(12.0f);
        xAxis.e = Color.BLACK;
        xAxis.G = XAxis.XAxisPosition.BOTTOM;
        xAxis.setDrawAxisLine(true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setYOffset(2f);
        xAxis.j(1f);
        xAxis.k(6, false);
        xAxis.setValueFormatter(new MoveLevelFormatter());
        YAxis left = chart.getAxisLeft();
        left.a(11.0f);
        left.e = Color.BLACK;
        left.G = true;
        left.r = false;
        left.j(1f);
        left.i(0.0f);
        left.h(50.0f);
        YAxis right = chart.getAxisRight();
        right.a(11.0f);
        right.e = Color.BLACK;
        right.G = true;
        right.r = false;
        right.j(1f);
        right.i(0.0f);
        right.h(50.0f);
        // Widens the x range by half a bar on each side so the outer bars are drawn whole.
        chart.setFitBars(true);
        chart.setNoDataText(context.getString(cn.garlavik.aq.lite.R.string.empty_tip_of_chart));
    }
}
