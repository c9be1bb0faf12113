/* Sizes of the screen a popup is shown on. */
package popup.util;

import android.content.Context;

public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
