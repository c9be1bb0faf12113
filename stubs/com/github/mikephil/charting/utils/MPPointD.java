/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.utils;

/** A point in double precision. */
public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }
}
