/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package nl.dionsegijn.konfetti;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Draws every confetti system added to {@link #a} until its particles are gone. */
public class KonfettiView extends View {
    public final List<lc.c> a = new ArrayList<>();
    private long lastFrame = -1L;

    public KonfettiView(Context context) {
        super(context);
    }

    public KonfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.nanoTime();
        float dt = lastFrame < 0 ? 0f : (now - lastFrame) / 1e9f;
        lastFrame = now;
        Iterator<lc.c> it = a.iterator();
        while (it.hasNext()) {
            lc.c party = it.next();
            if (party.h == null || !party.h.render(canvas, dt)) {
                it.remove();
            }
        }
        if (a.isEmpty()) {
            lastFrame = -1L;
        } else {
            postInvalidateOnAnimation();
        }
    }
}
