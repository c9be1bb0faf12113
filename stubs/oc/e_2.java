/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package oc;

/** A piece's size in dp and its mass (heavier pieces fall faster). */
public final class e_2 {
    public final int sizeDp;
    public final float mass;

    public e_2(int sizeDp, float mass) {
        this.sizeDp = sizeDp;
        this.mass = mass;
    }
}
