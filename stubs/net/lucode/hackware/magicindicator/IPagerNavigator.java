/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only what the app calls. */
package net.lucode.hackware.magicindicator;

/** What a {@link MagicIndicator} shows (a View, usually) and tells of the pager's movement. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
