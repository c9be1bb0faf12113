/*
 * Holds the settings that shape drawables built from it share: shape appearance, colors, tint
 * mode, alpha, elevation, insets, padding, scale, translation and paint style. newDrawable hands
 * this same object to a new MaterialShapeDrawable. The copy constructor produces a separate state,
 * so one drawable can change its settings without changing another's.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeState extends Drawable.ConstantState {
    public float elevation;
    public int insetLeft;
    public int insetTop;
    public ShapeAppearanceModel shapeAppearance;
    public ElevationOverlayProvider elevationOverlay;
    /**
     * Starts fully opaque on the 0–255 drawable alpha scale.
     */
    public int alpha = 255;
    public ColorStateList fillColor = null;
    public ColorStateList strokeColor = null;
    public ColorStateList rippleColor = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding = null;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translationX = 0.0f;
    public float translationY = 0.0f;
    public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

    @Override
    public final int getChangingConfigurations() {
        // Zero reports that no configuration change affects this state.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        com.google.android.material.shape.MaterialShapeDrawable shapeDrawable = new com.google.android.material.shape.MaterialShapeDrawable(this);
        // Flags the new drawable's path for recomputation from this state.
        shapeDrawable.pathDirty = true;
        return shapeDrawable;
    }

    public ShapeState(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        // No elevation overlay until one is assigned.
        this.elevationOverlay = null;
    }

    public ShapeState(ShapeState shapeState) {
        this.shapeAppearance = shapeState.shapeAppearance;
        this.elevationOverlay = shapeState.elevationOverlay;
        this.elevation = shapeState.elevation;
        this.fillColor = shapeState.fillColor;
        this.strokeColor = shapeState.strokeColor;
        this.tintMode = shapeState.tintMode;
        this.rippleColor = shapeState.rippleColor;
        this.alpha = shapeState.alpha;
        this.scaleX = shapeState.scaleX;
        this.insetTop = shapeState.insetTop;
        this.scaleY = shapeState.scaleY;
        this.translationX = shapeState.translationX;
        this.translationY = shapeState.translationY;
        this.insetLeft = shapeState.insetLeft;
        this.paintStyle = shapeState.paintStyle;
        // Only padding gets a new Rect. The shape model, color lists and overlay provider stay the
        // same references as in the source, so editing one state's padding Rect never reaches the
        // other.
        if (shapeState.padding != null) {
            this.padding = new Rect(shapeState.padding);
        }
    }
}
