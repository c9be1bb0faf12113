/*
 * Static view helpers: read a dimension in pixels, test a color's darkness, tint a TextView's text
 * and hint, resolve theme colors and drawables, and change padding while keeping chosen sides.
 * resolveColorOrDefault clears arguments by flag bits and then calls resolveColor, which reads a
 * theme attribute when given and otherwise a color resource.
 */
package dialog.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

public final class ViewUtils {

    public static int getPixelSize(ViewGroup group, int resId) {
        return group.getContext().getResources().getDimensionPixelSize(resId);
    }

    // Luminance-based darkness check
    public static boolean isDark(int color, double darkThreshold) {
        // A color of 0 is never dark. Darkness is 1 minus weighted luminance, so black gives 1.0
        // and passes any threshold up to 1, while white gives 0.
        if (color != 0) {
            return 1.0d - ((((Color.blue(color) * 0.114d) + ((Color.green(color) * 0.587d) + (Color.red(color) * 0.299d))) / 255.0d)) >= darkThreshold;
        }
        return false;
    }

    public static void applyTextColors(TextView textView, Context context, Integer color, Integer hint) {
        if (textView == null) {
            return;
        }
        if (color != null || hint != null) {
            if (color != null) {
                // Flags 10 set bits 2 and 8, so only the theme attribute is used. A resolved 0
                // leaves the existing color in place.
                int c = resolveColorOrDefault(context, null, color, null, 10);
                if (c != 0) {
                    textView.setTextColor(c);
                }
            }
            if (hint != null) {
                int c2 = resolveColorOrDefault(context, null, hint, null, 10);
                if (c2 != 0) {
                    textView.setHintTextColor(c2);
                }
            }
        }
    }

    public static int resolveColor(Context context, Integer colorRes, Integer colorAttr, Function0 fallback) {
        // A theme attribute takes priority over a resource. A theme color of 0 is replaced by the
        // fallback's result when a fallback exists, otherwise 0 is returned.
        if (colorAttr != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{colorAttr.intValue()});
            try {
                int color = typedArray.getColor(0, 0);
                if (color != 0 || fallback == null) {
                    return color;
                }
                return ((Number) fallback.invoke()).intValue();
            } finally {
                // Recycling in finally releases the TypedArray even when the fallback throws.
                typedArray.recycle();
            }
        }
        // With no attribute, a null colorRes passes resource id 0 to ContextCompat.getColor.
        return ContextCompat.getColor(context, colorRes != null ? colorRes.intValue() : 0);
    }

    public static Drawable resolveDrawable(Context context, Integer drawableAttr) {
        // drawableAttr must not be null, or unboxing throws NullPointerException. An attribute the
        // theme leaves unset yields a null drawable.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{drawableAttr.intValue()});
        try {
            return typedArray.getDrawable(0);
        } finally {
            typedArray.recycle();
        }
    }

    // Bits in flags keep the view's current left/top/right/bottom padding
    public static void updatePadding(View view, int left, int top, int right, int bottom, int flags) {
        // Example: flags 5 keep the current left and right padding and apply the given top and
        // bottom.
        int left2 = (flags & 1) != 0 ? view != null ? view.getPaddingLeft() : 0 : left;
        int top2 = (flags & 2) != 0 ? view != null ? view.getPaddingTop() : 0 : top;
        int right2 = (flags & 4) != 0 ? view != null ? view.getPaddingRight() : 0 : right;
        int bottom2 = (flags & 8) != 0 ? view != null ? view.getPaddingBottom() : 0 : bottom;
        // setPadding runs only when some side differs from the current padding, and a null view
        // does nothing.
        if (view == null || left2 != view.getPaddingLeft() || top2 != view.getPaddingTop() || right2 != view.getPaddingRight() || bottom2 != view.getPaddingBottom()) {
            if (view == null) {
                return;
            }
            view.setPadding(left2, top2, right2, bottom2);
        }
    }

    // Bits in flags drop colorRes (2), attr (4) and the fallback (8)
    public static int resolveColorOrDefault(Context context, Integer colorRes, Integer attr, Function0 fallback, int flags) {
        if ((flags & 2) != 0) {
            colorRes = null;
        }
        if ((flags & 4) != 0) {
            attr = null;
        }
        if ((flags & 8) != 0) {
            fallback = null;
        }
        // Only bits 2, 4 and 8 are read, so other bits have no effect.
        return resolveColor(context, colorRes, attr, fallback);
    }
}
