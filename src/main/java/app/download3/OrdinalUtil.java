/*
 * Ordinal helpers. Both reject 0 by throwing NullPointerException through throw null, so valid
 * ordinals are nonzero.
 */
package app.download3;

public abstract class OrdinalUtil {
    public static boolean matchesOrdinal(int ordinal, int other) {
        if (ordinal == 0) {
            throw null;
        }
        return ordinal == other;
    }

    public static int previousOrdinal(int ordinal) {
        if (ordinal == 0) {
            throw null;
        }
        return ordinal - 1;
    }
}
