/*
 * Measures pinch spread: spacing gives the Euclidean distance between an event's first two
 * pointers, which must both exist.
 */
package app.camera;

import android.view.MotionEvent;

public final class PinchTracker {
    public float distance = 0.0f;
    public int count = 0;

    public static float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt((y * y) + (x * x));
    }
}
