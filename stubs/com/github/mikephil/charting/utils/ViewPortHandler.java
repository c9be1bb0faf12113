/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** The chart's drawing area and its touch (zoom and drag) matrix. */
public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected RectF mContentRect = new RectF();
    protected float mChartHeight = 0f;

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartHeight() {
        return mChartHeight;
    }
}
