/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/** A line through a live list of entries (read each time the chart draws) and how it is drawn. */
public class LineDataSet {
    private final List<? extends Entry> entries;
    private final String label;
    /** The axis the values are plotted against. */
    public YAxis.AxisDependency d = YAxis.AxisDependency.LEFT;
    /** Colour of the cross-hair at a highlighted entry. */
    public int t = Color.rgb(255, 187, 115);
    /** Whether a circle marks each entry. */
    public boolean I = true;
    /** Whether each entry's value is written above it. */
    public boolean J = true;
    /** Whether a tap can highlight (select) entries of this set. */
    public boolean j = true;
    /** Dash pattern of the line, or null for a solid line. */
    public DashPathEffect G;
    private float lineWidthDp = 1f;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<? extends Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Line width in dp. */
    public void k0(float widthDp) {
        lineWidthDp = Math.max(0.2f, Math.min(widthDp, 10f));
    }

    /** Line colour. */
    public void f0(int color) {
        this.color = color;
    }

    /** Colour of the entry circles. */
    public void j0(int color) {
        circleColor = color;
    }

    public List<? extends Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidthDp() {
        return lineWidthDp;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }
}
