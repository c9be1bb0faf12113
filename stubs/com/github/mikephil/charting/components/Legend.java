/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

/** The row of data set labels with their colours under the chart, while {@link #a} is set. */
public class Legend extends ComponentBase {
}
