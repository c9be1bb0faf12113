/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

/** The chart's description; the app only switches it off ({@link #a}). */
public class Description extends ComponentBase {
}
