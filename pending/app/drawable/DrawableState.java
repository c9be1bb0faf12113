package app.drawable;

import android.graphics.drawable.Drawable;

import app.shape.ShapeDrawable;

public final class DrawableState extends Drawable.ConstantState {
    public ShapeDrawable drawable;
    public boolean mutated;

    public DrawableState() {}

    public DrawableState(DrawableState other) {
        // The copy gets a new drawable from the source's constant state. other.drawable must not
        // be null.
        this.drawable = (ShapeDrawable)other.drawable.state.newDrawable();
        this.mutated = other.mutated;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        // Each new drawable gets its own copied state.
        return new StateDrawable(new DrawableState(this));
    }
}
