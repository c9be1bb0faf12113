/*
 * Null check that returns its argument unchanged, so it can wrap an expression inline.
 */
package m5;

/** Argument checks. */
public final class h {
    private h() {
    }

    public static <T> T c(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
