/*
 * A confetti shape that draws an f-by-f square from the canvas origin with the given paint.
 */
package confetti;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.jvm.internal.Intrinsics;

public final class SquareShape implements Shape {

    public static final SquareShape INSTANCE = new SquareShape();

    @Override
    public final void draw(Canvas canvas, Paint paint, float f) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        canvas.drawRect(0.0f, 0.0f, f, f, paint);
    }
}
