/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package oc;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The shape of one confetti piece. */
public abstract class d_2 {
    public abstract void draw(Canvas canvas, Paint paint, float size);
}
