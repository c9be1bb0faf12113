/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart draws, with the bounds of their entries as last computed. */
public abstract class ChartData<S extends DataSet> {
    private final List<S> dataSets;
    private float xMin, xMax;
    private final float[] yMin = new float[2];
    private final float[] yMax = new float[2];
    private boolean empty = true;

    protected ChartData(List<S> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
        notifyDataChanged();
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    /** Recomputes the bounds from the entries the sets now hold. */
    public void notifyDataChanged() {
        xMin = yMin[0] = yMin[1] = Float.MAX_VALUE;
        xMax = yMax[0] = yMax[1] = -Float.MAX_VALUE;
        empty = true;
        for (S set : dataSets) {
            int side = set.d == YAxis.AxisDependency.RIGHT ? 1 : 0;
            for (Entry entry : set.getEntries()) {
                empty = false;
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin[side] = Math.min(yMin[side], entry.getY());
                yMax[side] = Math.max(yMax[side], entry.getY());
            }
        }
    }

    /** Whether no set held an entry at the last computation. */
    public boolean isEmpty() {
        return empty;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /** Smallest y of the sets plotted against this axis (Float.MAX_VALUE when there is none). */
    public float getYMin(YAxis.AxisDependency axis) {
        return yMin[axis == YAxis.AxisDependency.RIGHT ? 1 : 0];
    }

    /** Largest y of the sets plotted against this axis (-Float.MAX_VALUE when there is none). */
    public float getYMax(YAxis.AxisDependency axis) {
        return yMax[axis == YAxis.AxisDependency.RIGHT ? 1 : 0];
    }
}
