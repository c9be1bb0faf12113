/*
 * Shared color constants parsed once from hex strings, plus an animation duration of 300.
 */
package theme;

import android.graphics.Color;

public abstract class ThemeColors {

    public static final int BACKGROUND_COLOR = Color.parseColor("#121212");
    public static final int ANIMATION_DURATION;
    public static final int SHADOW_COLOR;
    public static final int SCRIM_COLOR;

    static {
        ANIMATION_DURATION = 300;
        SHADOW_COLOR = Color.parseColor("#55000000");
        SCRIM_COLOR = Color.parseColor("#7F000000");
    }
}
