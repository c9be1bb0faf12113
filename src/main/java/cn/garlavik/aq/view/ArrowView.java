/*
 * Draws a horizontal arrow: a rectangle body with a triangular head 12 dp wide on one side, filled
 * in a color chosen by direction, with the text centered on top in a second color. One paint is
 * reused for the shapes and the text, so its color is set again before each part. The setters do
 * not call invalidate, so new values show at the next redraw.
 */
package cn.garlavik.aq.view;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public final class ArrowView extends View {
    /**
     * Anti-aliased fill paint with 11 dp text; center alignment makes the x given to drawText the
     * middle of the string.
     */
    public final TextPaint paint;

    public int direction;

    public String text;

    public ArrowView(Context context, AttributeSet attrs) {

        super(context, attrs, 0);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(AppUtils.dpToPx(11));
        paint.setTextAlign(Paint.Align.CENTER);

        text = "";
    }

    @Override
    public final void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // Direction 0 points to the left, anything else to the right
        if (direction == 0) {
            paint.setColor(Color.parseColor("#DDDC3023"));
            // The body is inset 4 dp from top and bottom while the head reaches to 1 dp from each
            // edge, so the head sticks out past the body.
            canvas.drawRect(AppUtils.dpToPx(12), AppUtils.dpToPx(4), getWidth(), getHeight() - AppUtils.dpToPx(4), paint);
            final Path path = new Path();
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(AppUtils.dpToPx(12), getHeight() - AppUtils.dpToPx(1));
            path.lineTo(AppUtils.dpToPx(12), AppUtils.dpToPx(1));
            path.close();
            canvas.drawPath(path, paint);
            paint.setColor(Color.parseColor("#FFEEEEEE"));
        } else {
            paint.setColor(Color.parseColor("#DD40DE5A"));
            canvas.drawRect(0, AppUtils.dpToPx(4), getWidth() - AppUtils.dpToPx(12), getHeight() - AppUtils.dpToPx(4), paint);
            final Path path = new Path();
            path.moveTo(getWidth(), getHeight() / 2f);
            path.lineTo(getWidth() - AppUtils.dpToPx(12), getHeight() - AppUtils.dpToPx(1));
            path.lineTo(getWidth() - AppUtils.dpToPx(12), AppUtils.dpToPx(1));
            path.close();
            canvas.drawPath(path, paint);
            paint.setColor(Color.parseColor("#FF555555"));
        }
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        final float top = fontMetrics.top;
        final float bottom = fontMetrics.bottom;
        // Centers the glyph box vertically: with height 40, top -30 and bottom 8, the baseline is
        // 20 + 15 - 4 = 31, which puts the box from 1 to 39.
        float baseLineY = getHeight() / 2f - top / 2 - bottom / 2;
        canvas.drawText(text, getWidth() / 2f, baseLineY, paint);
    }

    public final void setArrowDirection(int direction) {
        this.direction = direction;
    }

    public final void setArrowText(String text) {
        this.text = text;
    }

    public final int getArrowDirection() {
        return direction;
    }

    public final String getArrowText() {
        return text;
    }
}
