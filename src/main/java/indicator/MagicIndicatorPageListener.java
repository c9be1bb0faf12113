/*
 * Forwards each ViewPager page event unchanged to a MagicIndicator so its tabs follow the pager;
 * the pager must have it added as a page change listener.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Keeps a tab indicator in step with a ViewPager: scrolling, selection and scroll state. */
public final class MagicIndicatorPageListener implements ViewPager.OnPageChangeListener {
    public final MagicIndicator indicator;

    public MagicIndicatorPageListener(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 toward 1 as the next page comes in; position 2 with offset
        // 0.5 is halfway between pages 2 and 3.
        this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        this.indicator.onPageSelected(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.indicator.onPageScrollStateChanged(state);
    }
}
