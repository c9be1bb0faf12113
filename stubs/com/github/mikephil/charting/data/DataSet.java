/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/** A live list of entries (read each time the chart draws), its label, and what lines and bars share in how it is drawn. */
public abstract class DataSet {
    private List<? extends Entry> entries;
    private final String label;
    /** The axis the values are plotted against. */
    public YAxis.AxisDependency d = YAxis.AxisDependency.LEFT;
    /** Colour of the highlight at a selected entry. */
    public int t = Color.rgb(255, 187, 115);
    /** Whether each entry's value is written above it. */
    public boolean J = true;
    /** Whether a tap can highlight (select) entries of this set. */
    public boolean j = true;
    private int color = Color.rgb(140, 234, 255);
    private ValueFormatter valueFormatter;
    private float valueTextSizeDp = 9f;
    private boolean visible = true;

    protected DataSet(List<? extends Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Whether the chart draws this set. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Colour of the line or the bars. */
    public void f0(int color) {
        this.color = color;
    }

    /** Replaces the entries with this list (read live from then on). */
    public void setValues(List<? extends Entry> entries) {
        this.entries = entries;
    }

    /** Formats the values written at the entries; null writes them as plain numbers. */
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Size of the values written at the entries, in dp. */
    public void setValueTextSize(float sizeDp) {
        valueTextSizeDp = Math.max(6f, Math.min(sizeDp, 24f));
    }

    public float getValueTextSizeDp() {
        return valueTextSizeDp;
    }

    public List<? extends Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
