/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.List;

/** A line through a live list of entries and how it is drawn. */
public class LineDataSet extends DataSet {
    /** Whether a circle marks each entry. */
    public boolean I = true;
    /** Dash pattern of the line, or null for a solid line. */
    public DashPathEffect G;
    private float lineWidthDp = 1f;
    private int circleColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<? extends Entry> entries, String label) {
        super(entries, label);
    }

    /** Line width in dp. */
    public void k0(float widthDp) {
        lineWidthDp = Math.max(0.2f, Math.min(widthDp, 10f));
    }

    /** Colour of the entry circles. */
    public void j0(int color) {
        circleColor = color;
    }

    public float getLineWidthDp() {
        return lineWidthDp;
    }

    public int getCircleColor() {
        return circleColor;
    }
}
