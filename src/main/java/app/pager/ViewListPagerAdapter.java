/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page's view is its own key:
 * instantiateItem adds it to the container and destroyItem removes it by position.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends PagerAdapter {
    public final ArrayList pages;

    public ViewListPagerAdapter(ArrayList views) {
        this.pages = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
        ArrayList pageViews = this.pages;
        // The view is found by its position in the list, not from object.
        container.removeView((View) pageViews.get(position));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        ArrayList pageViews = this.pages;
        // addView throws IllegalStateException if the view still has a parent, so a page must be
        // destroyed before it is instantiated again.
        container.addView((View) pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arg0, "arg0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arg1, "arg1");
        // The identity check works because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }
}
