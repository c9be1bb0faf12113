/*
 * Chooses the weight-list pages for TaldaDexActivity from its engineSupport value. Values 0 and 2
 * get two pages, a recommended list and then an official list. Values 1 and 3 and any other value
 * get a single page. Both methods read engineSupport on each call, so the page count and the pages
 * come from the same value.
 */
package app.taldadex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.garlavik.aq.module.weight.TaldaDexActivity;

public final class WeightsPagerAdapter extends FragmentPagerAdapter {
    public final TaldaDexActivity activity;

    @Override
    public int getCount() {
        int i = this.activity.engineSupport; //引擎支持
        return (i == 0 || i == 2) ? 2 : 1;
    }

    @Override
    public Fragment getItem(int i) {
        TaldaDexActivity taldaDexActivity = this.activity;
        switch (taldaDexActivity.engineSupport) { //引擎支持
            case 0:
                // Position 0 is the recommended list, and any other position is the official one.
                return i == 0 ? new RecommendWeightsFragment() : new OfficialWeightFragment2();
            case 1:
                return new TfLeelaRecommendFragment();
            case 2:
                return i == 0 ? new RecommendWeightFragment() : new OfficialWeightFragment();
            case 3:
                return new TfKataRecommendFragment();
            default:
                // Any engineSupport outside 0 to 3 gets the single OfficialWeightsFragment page,
                // matching getCount's count of 1.
                return new OfficialWeightsFragment();
        }
    }

    public WeightsPagerAdapter(TaldaDexActivity taldaDexActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = taldaDexActivity;
    }
}
