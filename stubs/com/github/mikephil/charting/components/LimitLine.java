/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A line across the chart at one value of an axis, with an optional label. */
public class LimitLine {
    private final float limit;
    private final String label;
    /** Line colour. */
    public int h = Color.RED;
    private float widthDp = 1f;

    public LimitLine(float limit) {
        this(limit, null);
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** Line width in dp. */
    public void b(float widthDp) {
        this.widthDp = Math.max(0.2f, Math.min(widthDp, 12f));
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidthDp() {
        return widthDp;
    }
}
