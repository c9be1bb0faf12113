package colors;

/** Colour helpers for theme strings. */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static String encodeHexColor(int color) {
        return String.format("#%08X", color);
    }
}
