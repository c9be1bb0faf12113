/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** Range, labels, grid and limit lines of one chart axis. */
public abstract class AxisBase extends ComponentBase {
    /** Grid line colour. */
    public int g = Color.LTGRAY;
    /** Whether grid lines are drawn at the labels. */
    public boolean r = true;
    private DashPathEffect gridDash;
    private Float min;
    private Float max;
    private int labelCount = 6;
    private boolean forceLabelCount;
    private float granularity;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private boolean drawAxisLine;
    private boolean centerAxisLabels;
    private float yOffsetDp = 4f;
    private float axisMinimum;
    private float axisMaximum;

    /** Draws the grid lines dashed: lineLength drawn, spaceLength skipped, starting at phase. */
    public void d(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Fixes the axis maximum instead of taking it from the data. */
    public void h(float max) {
        this.max = max;
        axisMaximum = max;
    }

    /** Fixes the axis minimum instead of taking it from the data. */
    public void i(float min) {
        this.min = min;
        axisMinimum = min;
    }

    /** About count labels; exactly count when force is set. */
    public void k(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabelCount = force;
    }

    /** The smallest step between two labels. */
    public void j(float granularity) {
        this.granularity = Math.max(0f, granularity);
    }

    public void b(LimitLine line) {
        limitLines.add(line);
    }

    /** Formats the labels; null writes them as plain numbers. */
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label text for this value. */
    public String getFormattedLabel(float value, String plain) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : plain;
    }

    /** Whether a line is drawn along the axis (off unless set). */
    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /**
     * Writes each label in the middle between its value and the next instead of at its value, so
     * labels name the intervals (such as groups of bars) rather than the points.
     */
    public void setCenterAxisLabels(boolean center) {
        centerAxisLabels = center;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /** Distance in dp between the axis and its labels. */
    public void setYOffset(float offsetDp) {
        yOffsetDp = Math.max(0f, Math.min(offsetDp, 24f));
    }

    public float getYOffsetDp() {
        return yOffsetDp;
    }

    /** Sets the range the axis shows for data from dataMin to dataMax: fixed ends stay, the others follow the data. */
    public void calculate(float dataMin, float dataMax) {
        axisMinimum = minOr(dataMin);
        axisMaximum = maxOr(dataMax);
    }

    /** The smallest value the axis shows: its fixed minimum, else the data minimum last drawn. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** The largest value the axis shows: its fixed maximum, else the data maximum last drawn. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public DashPathEffect getGridDash() {
        return gridDash;
    }

    /** The fixed minimum, or dataMin when none is set. */
    public float minOr(float dataMin) {
        return min != null ? min : dataMin;
    }

    /** The fixed maximum, or dataMax when none is set. */
    public float maxOr(float dataMax) {
        return max != null ? max : dataMax;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /** The label values for the visible range from..to. */
    public float[] labelValues(float from, float to) {
        float range = to - from;
        if (!(range > 0f)) {
            return new float[]{from};
        }
        // Centred labels name the intervals between label values, so count labels make count intervals.
        int divisions = centerAxisLabels ? labelCount : labelCount - 1;
        if (forceLabelCount) {
            float[] values = new float[labelCount];
            for (int n = 0; n < labelCount; n++) {
                values[n] = from + range * n / (labelCount - 1);
            }
            return values;
        }
        double step = Math.max(niceStep(range / divisions), granularity);
        double first = Math.ceil(from / step) * step;
        int n = (int) Math.floor((to - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int m = 0; m < values.length; m++) {
            values[m] = (float) (first + m * step);
        }
        return values;
    }

    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 2.5 ? 2.5 : fraction <= 5 ? 5 : 10;
        return nice * magnitude;
    }
}
