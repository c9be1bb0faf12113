// Counts taps on a view and hands the count on once the taps pause (the immersive board's double tap).
package com.zalbetia.togetherad.csj.provider;

import android.view.View;
import android.view.ViewConfiguration;

import kotlin.jvm.internal.Ref;

public final class a_2 implements View.OnClickListener {
    public final Ref.IntRef clicks;
    public final View view;
    public final Runnable dispatch;

    public a_2(Ref.IntRef clicks, View view, int kind, Runnable dispatch) {
        this.clicks = clicks;
        this.view = view;
        this.dispatch = dispatch;
    }

    @Override
    public void onClick(View v) {
        clicks.element++;
        view.removeCallbacks(dispatch);
        view.postDelayed(dispatch, ViewConfiguration.getDoubleTapTimeout());
    }
}
