/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.formatter;

/** Turns an axis or entry value into the text the chart draws for it. */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
