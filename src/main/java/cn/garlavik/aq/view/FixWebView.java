/*
 * WebView whose setOverScrollMode catches any Throwable from the platform implementation and
 * prints it, so a failure there does not reach the caller.
 */
package cn.garlavik.aq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FixWebView extends WebView {
    public FixWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Ignore failures thrown by the underlying WebView
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
