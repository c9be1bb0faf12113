/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

/** A vertical axis, on the left or the right of the chart. */
public class YAxis extends AxisBase {
    /** Draws a line at the value 0 when it is in range. */
    public boolean G;

    /** The axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
