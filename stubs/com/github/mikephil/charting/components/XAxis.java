/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {
    /** Where the labels go. */
    public XAxisPosition G = XAxisPosition.BOTTOM;
    /** Keeps the first and last labels inside the chart instead of centring them on their value. */
    public boolean F;

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
