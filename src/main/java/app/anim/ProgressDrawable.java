// A looping loading spinner drawn from a SpinnerIndicator that AnimUpdateListener kind 0 moves.
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The spinner is built with this drawable as its callback, so redraws and scheduling it asks for
 * are passed on through the Drawable.Callback methods below.
 */
public final class ProgressDrawable extends Drawable implements Animatable, Drawable.Callback {
    public final ProgressDrawableOptions options;
    public final SpinnerIndicator spinner;
    public final ValueAnimator animator;
    private final RectF arcBounds = new RectF();

    public ProgressDrawable(ProgressDrawableOptions options) {
        // Only mode 0, the spinning arc, is accepted; any other value throws before any field is
        // set.
        if (options.mode != 0) {
            throw new IllegalArgumentException("unknown progress mode " + options.mode);
        }
        this.options = options;
        this.spinner = new SpinnerIndicator(this);
        // The arc starts at 0 with both end angles and the sweep at 270 degrees, so the first
        // frame shows three quarters of a circle.
        this.spinner.setEndBaseAngle(270.0f);
        this.spinner.setEndAngle(270.0f);
        this.spinner.setSweepAngle(270.0f);
        // One cycle runs 0 to 1 linearly in 1333 ms and repeats until stop cancels it.
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.setDuration(1333L);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new AnimUpdateListener(0, this.spinner));
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                SpinnerIndicator s = ProgressDrawable.this.spinner;
                // The rotation count runs 0, 1, 2, 3, 4 and then wraps back to 0.
                s.setRotationCount((s.getRotationCount() + 1) % 5);
                // Whole turns are taken off so the angles stay small across repeats, e.g. start
                // 725 and end 995 give shift 720, new bases 5 and 275.
                float shift = s.getStartAngle() - s.getStartAngle() % 360.0f;
                s.setStartBaseAngle(s.getStartAngle() - shift);
                s.setEndBaseAngle(s.getEndAngle() - shift);
                // The live angles restart from the new bases, so the next cycle continues from
                // where this one ended.
                s.setStartAngle(s.getStartBaseAngle());
                s.setEndAngle(s.getEndBaseAngle());
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The arc is inset by half the stroke so the stroke stays inside bounds; a 4 px stroke
        // insets 2 px on every side.
        float inset = this.options.strokeWidth / 2.0f;
        this.arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // The shared paint is set again on each draw, so a change to options.color or strokeWidth
        // shows on the next frame.
        this.options.paint.setColor(this.options.color);
        this.options.paint.setStyle(Paint.Style.STROKE);
        this.options.paint.setStrokeWidth(this.options.strokeWidth);
        // Rotating only between save and restoreToCount keeps the turn from affecting anything
        // drawn after this drawable.
        int save = canvas.save();
        canvas.rotate(this.spinner.getRotation(), this.arcBounds.centerX(), this.arcBounds.centerY());
        canvas.drawArc(this.arcBounds, this.spinner.getStartAngle(), this.spinner.getSweepAngle(), false, this.options.paint);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        // The float size from options is truncated to whole pixels.
        return (int) this.options.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) this.options.height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.options.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.options.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Calling start while the animator already runs does not restart the cycle.
        if (!this.animator.isStarted()) {
            this.animator.start();
        }
    }

    @Override
    public void stop() {
        // Cancelling leaves the spinner's angles as they were, so a later start continues from
        // that pose.
        this.animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
