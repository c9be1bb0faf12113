/*
 * Moves a host activity's ViewPager to a fixed page when a view is clicked. Each case reads the
 * viewPager field from the host at click time, not at construction, so a pager assigned after the
 * listener was attached is still found. A null pager throws the uninitialized-property exception.
 */
package app.photocount.handlers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tab click that moves a ViewPager to page. caseId picks the host class: 0 PhotoCountActivity, 1
 * SettingsActivity, 2 CynoNexActivity, 3 GameActivity, otherwise HawkEyeReportActivity. A host
 * of any other class throws ClassCastException.
 */
public final class PageSwitchClickListener implements View.OnClickListener {

    public final BaseActivity host;
    /**
     * Passed straight to setCurrentItem, so this is a zero-based index into the pager's adapter.
     */
    public final int page;
    public final int caseId;

    /**
     * The argument order differs from the field order: the page comes second and caseId last. For
     * example, new PageSwitchClickListener(a, 2, 0) casts a to PhotoCountActivity and shows its
     * page 2.
     */
    public PageSwitchClickListener(BaseActivity baseActivity, int i, int i2) {
        this.caseId = i2;
        this.host = baseActivity;
        this.page = i;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0: {
                ViewPager vp2 = ((PhotoCountActivity) host).viewPager;
                if (vp2 != null) {
                    vp2.setCurrentItem(page);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
            case 1: {
                ViewPager vp = ((SettingsActivity) host).viewPager;
                if (vp != null) {
                    vp.setCurrentItem(page);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
            case 2: {
                ViewPager vp2 = ((CynoNexActivity) host).viewPager;
                if (vp2 != null) {
                    vp2.setCurrentItem(page);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
            case 3: {
                ViewPager vp2 = ((GameActivity) host).viewPager;
                if (vp2 != null) {
                    vp2.setCurrentItem(page);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
            default: {
                ViewPager vp2 = ((HawkEyeReportActivity) host).viewPager;
                if (vp2 != null) {
                    vp2.setCurrentItem(page);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
        }
    }
}
