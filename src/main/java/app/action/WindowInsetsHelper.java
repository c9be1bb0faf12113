/*
 * Static wrappers that construct WindowInsetsAnimation and its Bounds from the given insets, type
 * mask, interpolator and duration in milliseconds; noOp does nothing.
 */
package app.action;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets upperBound, Insets lowerBound) {
        return new WindowInsetsAnimation.Bounds(upperBound, lowerBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {}
}
