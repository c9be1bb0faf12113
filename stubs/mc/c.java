/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package mc;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/** Releases, moves and draws the pieces of one confetti burst. */
public final class c {
    private static final class Piece {
        float x, y, vx, vy, size, mass, rotation, spin;
        int color;
        oc.d_2 shape;
        long age;
    }

    private final lc.c.Location location;
    private final lc.c.Velocity velocity;
    private final float[] gravity;
    private final oc.e_2[] sizes;
    private final oc.d_2[] shapes;
    private final int[] colors;
    private final lc.c.Config config;
    private final d_2 emitter;
    private final List<Piece> pieces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private long elapsed;
    private float owed;

    public c(lc.c.Location location, lc.c.Velocity velocity, float[] gravity, oc.e_2[] sizes, oc.d_2[] shapes,
             int[] colors, lc.c.Config config, d_2 emitter) {
        this.location = location;
        this.velocity = velocity;
        this.gravity = gravity;
        this.sizes = sizes;
        this.shapes = shapes;
        this.colors = colors;
        this.config = config;
        this.emitter = emitter;
    }

    /** Advances by dt seconds and draws; false once nothing is left to release or show. */
    public boolean render(Canvas canvas, float dt) {
        long ms = (long) (dt * 1000f);
        if (elapsed < emitter.a) {
            owed += emitter.d * Math.max(ms, 16L);
            while (owed >= 1f) {
                pieces.add(newPiece());
                owed -= 1f;
            }
        }
        elapsed += ms;
        float frames = dt * 60f;
        Iterator<Piece> it = pieces.iterator();
        while (it.hasNext()) {
            Piece p = it.next();
            p.age += ms;
            if (p.age > config.b || p.y > canvas.getHeight() + p.size) {
                it.remove();
                continue;
            }
            p.vx += gravity[0] * p.mass * frames;
            p.vy += gravity[1] * p.mass * frames;
            p.x += p.vx * frames;
            p.y += p.vy * frames;
            p.rotation += p.spin * frames;
            int alpha = config.a ? (int) (255 * (1f - (float) p.age / config.b)) : 255;
            paint.setColor(p.color);
            paint.setAlpha(Math.max(0, Math.min(255, alpha)));
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(p.rotation, p.size / 2f, p.size / 2f);
            p.shape.draw(canvas, paint, p.size);
            canvas.restore();
        }
        return elapsed < emitter.a || !pieces.isEmpty();
    }

    private Piece newPiece() {
        Piece p = new Piece();
        p.x = location.a + random.nextFloat() * (location.b - location.a);
        p.y = location.c + random.nextFloat() * (location.d - location.c);
        double angle = velocity.a + random.nextDouble() * (velocity.b - velocity.a);
        float speed = velocity.c + random.nextFloat() * (velocity.d - velocity.c);
        p.vx = (float) Math.cos(angle) * speed;
        p.vy = (float) Math.sin(angle) * speed;
        oc.e_2 size = sizes[random.nextInt(sizes.length)];
        p.size = size.sizeDp * Resources.getSystem().getDisplayMetrics().density;
        p.mass = size.mass;
        p.color = colors[random.nextInt(colors.length)];
        p.shape = shapes[random.nextInt(shapes.length)];
        p.spin = random.nextFloat() * 10f - 5f;
        return p;
    }
}
