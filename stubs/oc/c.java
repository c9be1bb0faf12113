/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package oc;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Square pieces. */
public final class c extends d_2 {
    public static final c a = new c();

    @Override
    public void draw(Canvas canvas, Paint paint, float size) {
        canvas.drawRect(0f, 0f, size, size, paint);
    }
}
