/*
 * Computes the size a view should take so content with aspectRatio as width over height fits
 * according to scaleType. When rotation is an odd multiple of 90 degrees, the ratio is applied to
 * the swapped axes. The last result is kept so each call can report whether the size changed.
 */
package app.gl;

import android.graphics.Point;

public final class ViewSizer {
    public ScaleType scaleType;
    public float aspectRatio;
    public int rotation;
    public int lastHeight;
    public int lastWidth;

    /**
     * Returns true when the computed size differs from the previous call's. The first call
     * compares against 0x0 because the fields start at zero.
     */
    public final boolean measure(int viewWidth, int viewHeight) {
        ScaleType type = this.scaleType;
        Point target;
        if (type == ScaleType.FIT_CENTER) {
            // True for 90 and 270 (90/90=1, 270/90=3) and false for 0 and 180. Negative angles
            // give a non-positive remainder and take the unrotated path.
            if (this.rotation / 90 % 2 == 1) {
                if (viewHeight > viewWidth * this.aspectRatio) {
                    viewHeight = (int) ((viewWidth * this.aspectRatio) + 0.5d);
                } else {
                    viewWidth = (int) ((viewHeight / this.aspectRatio) + 0.5d);
                }
            } else if (viewWidth > viewHeight * this.aspectRatio) {
                viewWidth = (int) ((viewHeight * this.aspectRatio) + 0.5d);
            } else {
                viewHeight = (int) ((viewWidth / this.aspectRatio) + 0.5d);
            }
            target = new Point(viewWidth, viewHeight);
        } else if (type == ScaleType.FIT_WIDTH) {
            if (this.rotation / 90 % 2 == 1) {
                // FIT_WIDTH keeps the width and derives the height; a zero in either dimension
                // yields 0x0. Unrotated, 900 wide at ratio 1.5 gives height (int)(600+0.5)=600.
                if (viewWidth == 0 || viewHeight == 0) {
                    viewWidth = 0;
                    viewHeight = 0;
                } else {
                    viewHeight = (int) ((viewWidth * this.aspectRatio) + 0.5d);
                }
            } else if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = 0;
                viewHeight = 0;
            } else {
                viewHeight = (int) ((viewWidth / this.aspectRatio) + 0.5d);
            }
            Point point2 = new Point(viewWidth, viewHeight);

            target = point2;
        } else if (type == ScaleType.FIT_HEIGHT) {
            // FIT_HEIGHT mirrors FIT_WIDTH: it keeps the height and derives the width. Unrotated,
            // 600 high at ratio 1.5 gives width 900.
            if (this.rotation / 90 % 2 == 1) {
                if (viewWidth == 0 || viewHeight == 0) {
                    viewWidth = 0;
                    viewHeight = 0;
                } else {
                    viewWidth = (int) ((viewHeight / this.aspectRatio) + 0.5d);
                }
            } else if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = 0;
                viewHeight = 0;
            } else {
                viewWidth = (int) ((viewHeight * this.aspectRatio) + 0.5d);
            }
            Point point2 = new Point(viewWidth, viewHeight);

            target = point2;
        } else {
            // Any other type, in this enum CENTER_CROP, enlarges one side so the content covers
            // the view. Unrotated 1000x1000 at ratio 1.5: 1.5 > 1.0, so width becomes
            // (int)(1500+0.5)=1500, giving 1500x1000.
            if (this.rotation / 90 % 2 == 1) {
                if (viewWidth == 0 || viewHeight == 0) {
                    viewHeight = 0;
                    viewWidth = 0;
                } else if (this.aspectRatio > (viewHeight * 1.0f) / viewWidth) {
                    viewHeight = (int) ((viewWidth * this.aspectRatio) + 0.5d);
                } else {
                    viewWidth = (int) ((viewHeight / this.aspectRatio) + 0.5d);
                }
            } else if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = 0;
                viewHeight = 0;
            } else if (this.aspectRatio > (viewWidth * 1.0f) / viewHeight) {
                viewWidth = (int) ((viewHeight * this.aspectRatio) + 0.5d);
            } else {
                viewHeight = (int) ((viewWidth / this.aspectRatio) + 0.5d);
            }
            Point point2 = new Point(viewWidth, viewHeight);

            target = point2;
        }
        int newWidth = target.x;
        int newHeight = target.y;
        // Stored even when unchanged, so the next call compares against this result.
        boolean changed = newWidth != this.lastWidth || newHeight != this.lastHeight;
        this.lastWidth = newWidth;
        this.lastHeight = newHeight;
        return changed;
    }
}
