/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only what the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.IPagerNavigator;

/**
 * A row of tab titles from its adapter (sharing the width when they fit, scrolling when not): the
 * current tab is selected and underlined, and the underline slides along as the pager scrolls.
 */
public class CommonNavigator extends HorizontalScrollView implements IPagerNavigator {
    private final FrameLayout indicatorLayer;
    private final LinearLayout titles;
    private final Paint underline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CommonNavigatorAdapter adapter;
    private Object indicator;
    private int position;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        FrameLayout container = new FrameLayout(context);
        indicatorLayer = new FrameLayout(context);
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(indicatorLayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(titles, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** Builds the titles and the indicator from the adapter. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        indicatorLayer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        for (int i = 0; i < adapter.getVersion(); i++) {
            // Each title gets a weight of 1, so titles share out any spare width; the library's
            // navigator leaves titles at their own width unless its adjust mode is switched on.
            titles.addView(adapter.createView(context, i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        indicator = adapter.createInfo(context);
        if (indicator instanceof View) {
            indicatorLayer.addView((View) indicator,
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(position, Math.max(0, titles.getChildCount() - 1)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        if (indicator instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager.OnPageChangeListener) indicator).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0f;
        for (int i = 0; i < titles.getChildCount(); i++) {
            titles.getChildAt(i).setSelected(i == position);
        }
        View title = titles.getChildAt(position);
        if (title != null) {
            smoothScrollTo(Math.max(0, title.getLeft() + title.getWidth() / 2 - getWidth() / 2), 0);
        }
        if (indicator instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager.OnPageChangeListener) indicator).onPageSelected(position);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager.OnPageChangeListener) indicator).onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View current = titles.getChildAt(position);
        // Unlike the library, where an indicator that is not a View leaves nothing drawn, this
        // stub draws its own underline under the current tab in the title's text colour, sliding
        // toward the next tab by the scroll offset.
        if (indicator instanceof View || current == null) {
            return;
        }
        View next = titles.getChildAt(position + 1);
        float left = current.getLeft();
        float right = current.getRight();
        if (next != null && offset > 0f) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        underline.setColor(current instanceof TextView ? ((TextView) current).getCurrentTextColor() : 0xFF333333);
        canvas.drawRect(left, getHeight() - thickness, right, getHeight(), underline);
    }
}
