/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package lc;

import nl.dionsegijn.konfetti.KonfettiView;

/** One confetti burst being set up for a view: where it starts, how it flies and how it looks. */
public final class c {
    /** Start area in view pixels: x from a to b, y from c to d. */
    public static final class Location {
        public float a;
        public float b;
        public float c;
        public float d;
    }

    /** Direction range in radians (a to b) and speed range in pixels per frame (c to d). */
    public static final class Velocity {
        public double a;
        public double b = Math.PI * 2;
        public float c = 1f;
        public float d = 4f;
    }

    /** a: particles fade out at the end of their life; b: life time in ms. */
    public static final class Config {
        public boolean a;
        public long b = 2000L;
    }

    public final Location a = new Location();
    public final Velocity b = new Velocity();
    public int[] c_3 = {0xFFFF0000};
    public oc.e_2[] d = {new oc.e_2(16, 5f)};
    public oc.d_2[] e = {oc.c.a};
    public final Config f = new Config();
    /** Gravity added to the speed each frame: x, y. */
    public final float[] g = {0f, 0.01f};
    public mc.c h;
    public final KonfettiView i;

    public c(KonfettiView view) {
        this.i = view;
    }
}
