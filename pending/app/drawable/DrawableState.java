/*
 * Constant state for a ripple drawable built on a MaterialShapeDrawable; making a copy also copies
 * that shape through its own state, so each new drawable holds a separate shape.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class DrawableState extends Drawable.ConstantState {
    public MaterialShapeDrawable drawable;
    public boolean mutated;

    public DrawableState() {}

    public DrawableState(DrawableState other) {
        // other.drawable must be set, since the copy is made from its state.
        this.drawable = (MaterialShapeDrawable)other.drawable.drawableState.newDrawable();
        this.mutated = other.mutated;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return new com.google.android.material.ripple.RippleDrawableCompat(new DrawableState(this));
    }
}
