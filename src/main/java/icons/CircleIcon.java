/*
 * Paints a status dot, green for kind 0 and red for any other kind. The dot is drawn first as a
 * translucent filled circle with the caller's paint, then again with its own paint through an
 * outer blur that makes a glow. The caller's paint keeps the FILL style and the new color
 * afterward.
 */
package icons;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CircleIcon implements IconPainter {
    public final int kind;
    public final Paint paint;

    public CircleIcon(int kind) {
        this.kind = kind;
        Paint paint = new Paint();
        this.paint = paint;
        // The own paint's color is set once here: red for kind 1, green for every other kind.
        if (kind == 1) {
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
        } else {
            paint.setAntiAlias(true);
            paint.setColor(Color.GREEN);
        }
    }

    // Draws a filled circle with an outer glow
    @Override // icons.IconPainter
    public final void draw(Canvas canvas, float size, String text, Paint paint) {
        int i = this.kind;
        if (i == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GREEN);
            // Alpha 196 of 255 leaves the core slightly see-through. It is reset to 255 afterward
            // so the caller's paint ends opaque.
            paint.setAlpha(196);
            canvas.drawCircle(size / 2.0f, size / 2.0f, size / 4.0f, paint);
            paint.setAlpha(255);
            // An OUTER blur paints only beyond the circle's edge. Size 64 gives a 16 px circle and
            // a 16 px glow.
            BlurMaskFilter themeBlur = new BlurMaskFilter(size / 4.0f, BlurMaskFilter.Blur.OUTER);
            Paint mPaint = this.paint;
            mPaint.setMaskFilter(themeBlur);
            canvas.drawCircle(size / 2.0f, size / 2.0f, size / 4.0f, mPaint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            paint.setAlpha(196);
            canvas.drawCircle(size / 2.0f, size / 2.0f, size / 4.0f, paint);
            paint.setAlpha(255);
            // The red glow's radius is half the size, twice the green one, so size 64 gives 32.
            BlurMaskFilter remoteBlur = new BlurMaskFilter(size / 2.0f, BlurMaskFilter.Blur.OUTER);
            Paint mPaint2 = this.paint;
            mPaint2.setMaskFilter(remoteBlur);
            canvas.drawCircle(size / 2.0f, size / 2.0f, size / 4.0f, mPaint2);
        }
    }
}
