/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;

/** Told which entry a tap on the chart selected. */
public interface OnChartValueSelectedListener {
    /** The entry selected, or null when the tap selected none. */
    void onValueSelected(Entry e);
}
