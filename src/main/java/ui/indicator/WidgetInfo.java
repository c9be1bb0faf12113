/*
 * Draws a 3 dp bar along its bottom edge under the selected tab title and slides it as the pager
 * scrolls. The pager callbacks store position and offset and invalidate; onDraw finds the title
 * row as a sibling ViewGroup of its own parent, then blends bounds and colour between the current
 * and next title.
 */
package ui.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * The line a tab bar draws under its selected title. It follows the pager's scrolling, and its
 * colour moves through the colours given to setColors, one per tab in turn.
 */
public final class WidgetInfo extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * A single default colour keeps the array non-empty for the modulo in onDraw.
     */
    private int[] colors = new int[]{0xFF333333};
    private int position;
    private float offset;

    public WidgetInfo(Context context) {
        super(context);
    }

    public final void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    /** The row of tab titles: the indicator's layer shares its parent with it. */
    private ViewGroup titles() {
        ViewParent layer = getParent();
        // With no grandparent ViewGroup there is no title row to measure, so nothing is drawn.
        if (layer == null || !(layer.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup container = (ViewGroup) layer.getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // The first ViewGroup sibling other than the indicator's own parent is taken as the
            // titles.
            if (child != layer && child instanceof ViewGroup) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ViewGroup titles = titles();
        if (titles == null || titles.getChildAt(position) == null) {
            return;
        }
        View current = titles.getChildAt(position);
        View next = titles.getChildAt(position + 1);
        float left = current.getLeft();
        float right = current.getRight();
        // Colours cycle per tab: with three colours, tab 4 uses colors[1].
        int color = colors[position % colors.length];
        if (next != null && offset > 0f) {
            // Example: current spans 0 to 100 and next spans 100 to 220; an offset of 0.25 gives
            // left 25 and right 130.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
            color = (Integer) evaluator.evaluate(offset, color, colors[(position + 1) % colors.length]);
        }
        // Converted on each draw, so the 3 dp thickness follows screen density.
        float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paint.setColor(color);
        canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The offset is reset, so a selected page draws the bar wholly under its own title.
        this.offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
