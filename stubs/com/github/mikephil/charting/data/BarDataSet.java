/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Bars from a live list of entries, and how they are drawn. */
public class BarDataSet extends DataSet {
    private float barBorderWidthDp;
    private int barBorderColor = Color.BLACK;
    private int highLightAlpha = 120;

    public BarDataSet(List<? extends BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Width in dp of the outline drawn round each bar; 0 draws none. */
    public void setBarBorderWidth(float widthDp) {
        barBorderWidthDp = Math.max(0f, Math.min(widthDp, 8f));
    }

    public float getBarBorderWidthDp() {
        return barBorderWidthDp;
    }

    public int getBarBorderColor() {
        return barBorderColor;
    }

    /** Opacity (0-255) of the shade laid over a highlighted bar. */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = Math.max(0, Math.min(alpha, 255));
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
