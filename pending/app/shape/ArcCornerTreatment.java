/*
 * Replaces a shape's corner with one straight segment whose length scales with the radius and the
 * interpolation percentage.
 */
package app.shape;

import com.google.android.material.shape.CornerTreatment;

public final class ArcCornerTreatment extends CornerTreatment {
    @Override
    public final void getCornerPath(com.google.android.material.shape.ShapePath shapePath, float percentage, float radius) {
        // Scaling by percentage makes the corner shrink to nothing at 0 and reach the full radius
        // at 1.
        shapePath.reset(radius * percentage, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0f));
        double radiusValue = radius;
        double percentageValue = percentage;
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (radius * percentage, 0).
        shapePath.lineTo((float) (sin * radiusValue * percentageValue), (float) (Math.sin(Math.toRadians(0.0f)) * radiusValue * percentageValue));
    }
}
