/*
 * Builds a circular ripple drawable tinted with the theme's highlight color, with the circle inset
 * from the view's bounds by a given number of pixels on every side.
 */
package app.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import cn.garlavik.aq.lite.R;

import com.google.android.material.resources.MaterialAttributes;

public abstract class RippleBackground {
    public static Drawable createRipple(Context context, int inset) {
        return buildRipple(context, inset);
    }

    @DoNotInline  private static Drawable buildRipple(@NonNull Context context, @Px int inset) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The oval is the ripple's mask, so only its shape and alpha matter; -1 is opaque white,
        // and shape 1 is GradientDrawable.OVAL.
        gradientDrawable.setColor(-1);
        gradientDrawable.setShape(1);
        InsetDrawable insetDrawable =
                new InsetDrawable(gradientDrawable, inset, inset, inset, inset);
        // Stays fully transparent when the attribute does not resolve or yields no color list.
        ColorStateList rippleColor = ColorStateList.valueOf(0);
        TypedValue highlight =
                MaterialAttributes.resolve(context, R.attr.colorControlHighlight);
        ColorStateList colorStateList = null;
        if (highlight != null) {
            int resourceId = highlight.resourceId;
            // A non-zero resourceId means the attribute points at a color resource, possibly a
            // state list; otherwise data holds the color value itself.
            if (resourceId != 0) {
                colorStateList = ContextCompat.getColorStateList(context, resourceId);
            } else {
                colorStateList = ColorStateList.valueOf(highlight.data);
            }
        }
        if (colorStateList != null) {
            rippleColor = colorStateList;
        }
        // Null content with the inset oval as mask keeps the ripple inside the circle, e.g. an
        // inset of 4 on a 48 px square view gives a 40 px circle.
        return new RippleDrawable(rippleColor, null, insetDrawable);
    }
}
