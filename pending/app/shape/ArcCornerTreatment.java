package app.shape;

import app.forecast.AppUtils;

public final class ArcCornerTreatment extends AppUtils {
    @Override
    public final void applyOffset(ShapePath shapePath, float percentage, float radius) {
        shapePath.start(radius * percentage, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0f));
        double radiusValue = radius;
        double percentageValue = percentage;
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (radius * percentage, 0).
        shapePath.lineTo((float) (sin * radiusValue * percentageValue), (float) (Math.sin(Math.toRadians(0.0f)) * radiusValue * percentageValue));
    }
}
