package confetti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import kb.Intrinsics;

public final class CircleShape implements Shape {

    public static final CircleShape INSTANCE = new CircleShape();
    public static final RectF bounds = new RectF();

    @Override
    public final void draw(Canvas canvas, Paint paint, float f) {
        Intrinsics.f(paint, "paint");
        bounds.set(0.0f, 0.0f, f, f);
        canvas.drawOval(bounds, paint);
    }
}
