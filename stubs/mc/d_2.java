/* Stand-in for the confetti view library (nl.dionsegijn.konfetti), which no registry here serves: only what the app calls. */
package mc;

/** How pieces are released: d pieces per ms, for a ms. */
public final class d_2 {
    public long a = 2000L;
    public float d = 0.05f;
}
