/*
 * Draws an outline shape or centered text, chosen by kind, inside a size-by-size square. It
 * changes the style, stroke width or text size of the caller's paint and leaves them changed.
 */
package icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;

public final class ShapeIcon implements IconPainter {
    public final int kind;

    public ShapeIcon(int kind) {
        this.kind = kind;
    }

    // 0: circle, 1: cross, 2: text, 3: square, otherwise: triangle
    @Override // icons.IconPainter
    public final void draw(Canvas canvas, float size, String text, Paint paint) {
        int i = this.kind;
        if (i == 0) {
            // Shapes span the middle half, from size/4 to 3*size/4, so size 64 gives 16 to 48. The
            // stroke stays 3.5 px at any size.
            paint.setStrokeWidth(3.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(size / 2.0f, size / 2.0f, size / 4.0f, paint);
        } else if (i == 1) {
            paint.setStrokeWidth(3.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(size / 4.0f, size / 4.0f, 3.0f * size / 4.0f, 3.0f * size / 4.0f, paint);
            canvas.drawLine(3.0f * size / 4.0f, size / 4.0f, size / 4.0f, 3.0f * size / 4.0f, paint);
        } else if (i == 2) {
            // Null or empty text draws nothing.
            if (!TextUtils.isEmpty(text)) {
                // The text size is two thirds of the icon size.
                paint.setTextSize(size / 1.5f);
                paint.setStyle(Paint.Style.FILL);
                float textWidth = paint.measureText(text);
                Rect bound = new Rect();
                paint.getTextBounds(text, 0, text.length(), bound);
                // x centers the measured width. The baseline at (height + size)/2 centers the
                // glyph box roughly, so size 60 with height 30 puts the baseline at 45.
                canvas.drawText(text, (size - textWidth) / 2.0f, (bound.height() + size) / 2.0f, paint);
            }
        } else if (i == 3) {
            paint.setStrokeWidth(3.5f);
            paint.setStyle(Paint.Style.STROKE);
            // A corner radius of 1 barely rounds the square.
            canvas.drawRoundRect(size / 4.0f, size / 4.0f, 3.0f * size / 4.0f, 3.0f * size / 4.0f, 1.0f, 1.0f, paint);
        } else {
            paint.setStrokeWidth(3.5f);
            paint.setStyle(Paint.Style.STROKE);
            // The triangle points up, with its apex at the top center and its base along 3*size/4.
            Path trianglePath = new Path();
            trianglePath.moveTo(size / 2.0f, size / 4.0f);
            trianglePath.lineTo(size / 4.0f, 3.0f * size / 4.0f);
            trianglePath.lineTo(3.0f * size / 4.0f, 3.0f * size / 4.0f);
            trianglePath.close();
            canvas.drawPath(trianglePath, paint);
        }
    }
}
