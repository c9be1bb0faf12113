/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only what the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;

/** Supplies a {@link CommonNavigator}'s tabs (method names as the app's adapters implement them). */
public interface CommonNavigatorAdapter {

    /** The number of tabs. */
    int getVersion();

    /**
     * The indicator drawn under the titles: a View (told of the pager's movement when it is a
     * ViewPager.OnPageChangeListener), or anything else to let the navigator underline the tab.
     */
    Object createInfo(Context context);

    /** The title view of tab index. */
    View createView(Context context, int index);
}
