/*
 * Lets the user drag the layout by calling layout() on each move event, keeps it inside the
 * display's pixel size, and treats a release with no large move step as a click. The dragged
 * bounds stay in left, top, right and bottom so onLayout can apply them again after a parent
 * relayout. onConfigurationChanged clears them, so the default position comes back. When draggable
 * is false, touches pass through unchanged.
 */
package cn.garlavik.aq.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import chess.ChessUtils;

public final class DraggableRelativeLayout extends RelativeLayout {
    public boolean draggable;

    public float downX;
    public float downY;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean moved;

    public DraggableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        draggable = true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            // Returning here skips super, so children never get the down event; later move and up
            // events are still dispatched.
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Coordinates are relative to this view, which follows the finger, so the offset
                // is the movement since the last step. For example, down at x 50 and a 6 px move
                // gives getX 56; the view shifts 6 and the finger is again at 50.
                float offsetX = ev.getX() - downX;
                float offsetY = ev.getY() - downY;

                left = ChessUtils.roundToInt(getLeft() + offsetX);
                top = ChessUtils.roundToInt(getTop() + offsetY);
                right = ChessUtils.roundToInt(getRight() + offsetX);
                bottom = ChessUtils.roundToInt(getBottom() + offsetY);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                // Keep the view inside the screen
                if (left < 0) {
                    // Pinning an edge recomputes the opposite edge from the current size, so
                    // hitting a border stops the view without resizing it.
                    left = 0;
                    right = getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = getHeight();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = screenWidth - getWidth();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = screenHeight - getHeight();
                }

                layout(left, top, right, bottom);

                // Only one step larger than 10 px counts as a drag, so many small steps still end
                // in a click.
                if (Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10) {
                    moved = true;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!moved) {
                    performClick();
                }
                moved = false;
                break;
            }
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // With right at zero, onLayout stops restoring the position until the next drag.
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Restore the dragged position after a relayout
        if (right != 0 && changed) {
            layout(left, top, right, bottom);
        }
    }

    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
