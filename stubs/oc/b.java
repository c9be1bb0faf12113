/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package oc;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Round pieces. */
public final class b extends d_2 {
    public static final b b = new b();

    @Override
    public void draw(Canvas canvas, Paint paint, float size) {
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }
}
