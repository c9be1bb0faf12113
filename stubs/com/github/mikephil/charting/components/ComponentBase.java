/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every part of a chart has: whether it is drawn, its text size and colour. */
public abstract class ComponentBase {
    /** Drawn or not. */
    public boolean a = true;
    /** Text colour. */
    public int e = Color.BLACK;
    float textSizeDp = 10f;

    /** Text size in dp. */
    public void a(float sizeDp) {
        textSizeDp = Math.max(6f, Math.min(sizeDp, 24f));
    }

    public float getTextSizeDp() {
        return textSizeDp;
    }
}
