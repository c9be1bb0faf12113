/*
 * Shows a tabbed ViewPager whose pages come from WeightsPagerAdapter, built with this activity and
 * its fragment manager. The Intent's KEY_SUPPORT_ENGINE value is kept in engineSupport, defaulting
 * to 0. Back, title and load clicks are bound through ActivityActionHandler with codes 0, 1 and 2.
 * Every page is kept alive offscreen, tabs appear only when there is more than one page, and pager
 * and tabs are linked both ways so each follows the other.
 */
package cn.garlavik.aq.module.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.taldadex.ActivityActionHandler;
import app.taldadex.WeightsPagerAdapter;
import app.prefs.PreferenceUtil;

import cn.garlavik.aq.lite.R;

import com.bumptech.glide.e_2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TaldaDexActivity extends BaseActivity {

    public static final int DEFAULT_ENGINE = 0;

    public ViewPager viewPager;
    public WeightsPagerAdapter sectionsPagerAdapter;
    public TabLayout tabLayout;
    /**
     * Read once from the Intent in onCreate; 0 when the extra is absent or there is no Intent.
     */
    public int engineSupport;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_leela_weights);

        Intent intent = getIntent();
        engineSupport = intent != null ? intent.getIntExtra("KEY_SUPPORT_ENGINE", DEFAULT_ENGINE) : DEFAULT_ENGINE;

        View findViewById = findViewById(R.id.back);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // The integer picks the handler's action: 0 for back, 1 for the title, 2 for load.
        e_2.b((ImageView) findViewById, new ActivityActionHandler(this, DEFAULT_ENGINE));

        View findViewById2 = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        e_2.b((TextView) findViewById2, new ActivityActionHandler(this, 1));

        View findViewById3 = findViewById(R.id.load);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        e_2.b((TextView) findViewById3, new ActivityActionHandler(this, 2));

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        // Created before the pager is looked up, because the page count is needed for the
        // offscreen limit.
        sectionsPagerAdapter = new WeightsPagerAdapter(this, supportFragmentManager);

        View findViewById4 = findViewById(R.id.pager);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        viewPager = (ViewPager) findViewById4;
        ViewPager viewPager2 = viewPager;
        WeightsPagerAdapter mAdapter = sectionsPagerAdapter;
        if (mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sectionsPagerAdapter");
            throw null;
        }

        // count minus one keeps every other page in memory; with 3 pages the limit is 2, so all
        // three stay loaded. With a single page this gives 0, which ViewPager raises to its
        // minimum of 1.
        viewPager2.setOffscreenPageLimit(mAdapter.getCount() - 1);
        ViewPager viewPager3 = viewPager;
        WeightsPagerAdapter mAdapter2 = sectionsPagerAdapter;
        if (mAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sectionsPagerAdapter");
            throw null;
        }

        // The adapter is set after the offscreen limit, so the first layout already uses that
        // limit.
        viewPager3.setAdapter(mAdapter2);
        View findViewById5 = findViewById(R.id.tabs);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        tabLayout = (TabLayout) findViewById5;
        WeightsPagerAdapter mWeightsPagerAdapter = sectionsPagerAdapter;
        if (mWeightsPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sectionsPagerAdapter");
            throw null;
        }

        // With one page or none, the tab strip is hidden; 8 is View.GONE, so it takes no space.
        if (mWeightsPagerAdapter.getCount() > 1) {
            TabLayout mTabLayout = tabLayout;
            if (mTabLayout != null) {
                mTabLayout.setVisibility(View.VISIBLE);
                
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
        } else {
            TabLayout mTabLayout2 = tabLayout;
            if (mTabLayout2 != null) {
                mTabLayout2.setVisibility(8);
                
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
        }

        ViewPager viewPager4 = viewPager;
        
        TabLayout mTabLayout3 = tabLayout;
        if (mTabLayout3 != null) {
            // Pager swipes move the selected tab, and the listener added below makes tab taps move
            // the pager; both are needed for the two-way link.
            viewPager4.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout3));
            TabLayout mTabLayout4 = tabLayout;
            if (mTabLayout4 != null) {
                TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
                // Registered only once: TabLayout skips a listener it already holds.
                mTabLayout4.addOnTabSelectedListener(listener);
                // The status bar preference is applied only after the pager and tabs are fully
                // wired.
                setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));
                return;
            }
            // tabLayout was assigned above, so neither this guard nor the one below can fire.
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        throw null;
    }
}
