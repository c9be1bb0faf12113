/*
 * Runs once after the next layout of a SplitView, clamps its primary content to the maximum size,
 * and stores the resulting size.
 */
package app.pager;

import android.view.ViewTreeObserver;

import cn.garlavik.aq.view.SplitView;

public final class SplitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SplitView splitView;

    public SplitLayoutListener(SplitView splitView) {
        this.splitView = splitView;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this a one-shot callback for each registration.
        splitView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A maximum of 0 or less means no clamp; with a maximum of 600 and a size of 800, the
        // content is resized to 600 and 600 is stored.
        int maxSize = splitView.getMaxPrimaryContentSize();
        int size = splitView.getPrimaryContentSize();
        // Clamp the primary content to its maximum size once laid out
        if (maxSize > 0 && size > maxSize) {
            splitView.resizePrimaryContent(maxSize);
            size = maxSize;
        }
        splitView.currentPrimaryContentSize = size;
    }
}
