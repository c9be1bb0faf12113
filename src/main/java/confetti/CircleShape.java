/*
 * A confetti shape that draws a circle of diameter f with its bounds starting at the canvas
 * origin.
 */
package confetti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class CircleShape implements Shape {

    public static final CircleShape INSTANCE = new CircleShape();
    /**
     * Every draw call reuses this one static rectangle instead of allocating a new one.
     */
    public static final RectF bounds = new RectF();

    @Override
    public final void draw(Canvas canvas, Paint paint, float f) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        bounds.set(0.0f, 0.0f, f, f);
        canvas.drawOval(bounds, paint);
    }
}
