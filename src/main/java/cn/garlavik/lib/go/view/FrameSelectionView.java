/*
 * Draws a rectangular selection over the board's intersections and reports which intersections it
 * covers. setStartPoint sets the first corner and clears the second, so a frame appears only after
 * a later setEndPoint. onMeasure makes the view square and derives mSquareSize and
 * mCoordinateOffset from the board size and the coordinate flag. draw then uses those values to
 * place a cyan outline and a faint green fill half a square outside the outer intersections.
 */
package cn.garlavik.lib.go.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import game.go.Intersection;

public class FrameSelectionView extends View {

    public final Paint mPaint;
    // 不画在格点上只画在格点间，标示出边界
    public int mBoardSize = 19;
    /**
     * Pixel position of intersection 0 on each axis, set in onMeasure and used by draw with
     * mSquareSize.
     */
    public float mCoordinateOffset;
    // 占用的宽度
    public float mSquareSize;
    /**
     * Opposite corners in either order: draw and getSelectionArea take the min and max of their
     * coordinates, and neither shows a selection while either corner is null.
     */
    public Intersection mStartPoint;
    public Intersection mEndPoint;

    /**
     * Picks which square-size formula onMeasure uses.
     */
    public boolean mDisplayCoordinate = true;

    public FrameSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // Shifts the origin half a square before intersection 0, so x * mSquareSize falls on a
        // cell edge. With square 40 and offset 40, left 2 and right 3 span 100 to 180 on screen,
        // 20 px outside the intersections at 120 and 160.
        canvas.translate(mCoordinateOffset - mSquareSize / 2f, mCoordinateOffset - mSquareSize / 2f);
        if (mStartPoint != null && mEndPoint != null) {
            final int left = Math.min(mStartPoint.x, mEndPoint.x);
            final int top = Math.min(mStartPoint.y, mEndPoint.y);
            final int right = Math.max(mStartPoint.x, mEndPoint.x);
            final int bottom = Math.max(mStartPoint.y, mEndPoint.y);

            // 画框
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2f);
            mPaint.setColor(Color.CYAN);
            // setColor resets alpha to the opaque color's value, so alpha must be set after it.
            mPaint.setAlpha(224);
            canvas.drawRoundRect(Math.round(left * mSquareSize),
                    Math.round(top * mSquareSize),
                    Math.round((right + 1) * mSquareSize),
                    Math.round((bottom + 1) * mSquareSize),
                    8f, 8f, mPaint);

            // 画填充
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GREEN);
            mPaint.setAlpha(32);
            // The fill uses the same rectangle as the outline, drawn after it with alpha 32.
            canvas.drawRoundRect(Math.round(left * mSquareSize),
                    Math.round(top * mSquareSize),
                    Math.round((right + 1) * mSquareSize),
                    Math.round((bottom + 1) * mSquareSize),
                    8f, 8f, mPaint);
        }
        // Undoes the earlier translate so the canvas returns to its original origin.
        canvas.translate(-mCoordinateOffset + mSquareSize / 2f, -mCoordinateOffset + mSquareSize / 2f);
    }

    public int getBoardSize() {
        return mBoardSize;
    }

    public void setBoardSize(int mBoardSize) {
        if (this.mBoardSize != mBoardSize) {
            this.mBoardSize = mBoardSize;
            // The square size derives from the board size in onMeasure, so a change needs a new
            // measure pass as well as a redraw.
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns a new list of every intersection in the rectangle, corners included, with x in the
     * outer loop. Start (3, 5) and end (1, 4) give x 1 to 3 by y 4 to 5, six points. The list is
     * empty while either corner is null.
     */
    public List<Intersection> getSelectionArea() {
        final List<Intersection> list = new ArrayList<>();
        if (mStartPoint != null && mEndPoint != null) {
            final int left = Math.min(mStartPoint.x, mEndPoint.x);
            final int top = Math.min(mStartPoint.y, mEndPoint.y);
            final int right = Math.max(mStartPoint.x, mEndPoint.x);
            final int bottom = Math.max(mStartPoint.y, mEndPoint.y);
            for (int x = left; x <= right; x++) {
                for (int y = top; y <= bottom; y++) {
                    list.add(new Intersection(x, y));
                }
            }
        }
        return list;
    }

    public float getSquareSize() {
        return mSquareSize;
    }

    public void setSquareSize(float squareSize) {
        if (mSquareSize != squareSize) {
            // onMeasure overwrites mSquareSize on every measure pass, so a value set here lasts
            // only until the next one.
            this.mSquareSize = squareSize;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // A spec of 0 is UNSPECIFIED with size 0; it becomes AT_MOST (Integer.MIN_VALUE) using the
        // other side's size. If both are 0, both end up AT_MOST.
        if (widthMeasureSpec == 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size2, Integer.MIN_VALUE);
            mode = MeasureSpec.getMode(widthMeasureSpec);
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE);
            mode2 = MeasureSpec.getMode(heightMeasureSpec);
            size2 = MeasureSpec.getSize(heightMeasureSpec);
        }
        // When both sides are AT_MOST, the side is the smaller screen dimension. When only one is
        // AT_MOST, the other side's size is used. Otherwise the smaller of the two sizes is used,
        // so the view is always square.
        if (mode == Integer.MIN_VALUE && mode2 == Integer.MIN_VALUE) {
            size2 = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            setMeasuredDimension(size2, size2);
        } else if (mode == Integer.MIN_VALUE) {
            setMeasuredDimension(size2, size2);
        } else if (mode2 == Integer.MIN_VALUE) {
            setMeasuredDimension(size, size);
        } else {
            size2 = Math.min(size, size2);
            setMeasuredDimension(size2, size2);
        }
        int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (mDisplayCoordinate) {
            // Example: a 400 px side on a 19 board gives square 20 and offset 20 with coordinates,
            // and about 21.05 and 10.53 without.
            mSquareSize = (min * 1.0f) / (mBoardSize + 1);
            mCoordinateOffset = mSquareSize;
        } else {
            mSquareSize = (min * 1.0f) / mBoardSize;
            mCoordinateOffset = mSquareSize / 2f;
        }
    }

    public void setDisplayCoordinate(boolean displayCoordinate) {
        if (mDisplayCoordinate != displayCoordinate) {
            mDisplayCoordinate = displayCoordinate;
            requestLayout();
            invalidate();
        }
    }

    public void setEndPoint(Intersection intersection) {
        mEndPoint = intersection;
        invalidate();
    }

    /**
     * Clears the end point so an old corner cannot frame a new start.
     */
    public void setStartPoint(Intersection intersection) {
        mStartPoint = intersection;
        mEndPoint = null;
        invalidate();
    }
}
