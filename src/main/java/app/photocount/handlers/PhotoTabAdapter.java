/*
 * Supplies the tab strip for one of five screens, picked by kind: the tab count, a colour
 * indicator and one title view per tab. getVersion and createView read the same title array for a
 * given kind, so the tab indices passed to createView must stay below the count getVersion
 * returns. Each title view resolves its text through the host activity and gets a
 * PageSwitchClickListener carrying the host, the tab index and a kind number. The host must be the
 * activity class matching kind; otherwise the cast in createView throws ClassCastException.
 */
package app.photocount.handlers;

import android.content.Context;
import android.graphics.Color;

import app.base.BaseActivity;
import app.widget.WidgetProvider;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.aq.module.settings.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;
import ui.indicator.WidgetInfo;
import ui.widget.CenterEllipsisTextView;

public final class PhotoTabAdapter extends WidgetProvider {
    // Selects which screen's tabs this adapter serves
    public final int kind;
    /**
     * Cast in createView to the activity class for kind; a mismatch fails only when the first tab
     * view is built, not at construction.
     */
    public final BaseActivity host;

    public PhotoTabAdapter(BaseActivity host, int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final int getVersion() {
        // Tab count per kind: 0 photo count, 1 settings, 2 CynoNex, 3 game, and any other value
        // the HawkEye report.
        switch (kind) {
            case 0:
                return PhotoCountActivity.TAB_TITLES.length;
            case 1:
                return SettingsActivity.tabTitles.length;
            case 2:
                return CynoNexActivity.TAB_TITLES.length;
            case 3:
                return GameActivity.Companion.getTAB_TITLES().length;
            default:
                return HawkEyeReportActivity.tabTitles.length;
        }
    }

    @Override
    public final WidgetInfo createInfo(Context context) {
        // Every kind builds an identical WidgetInfo from the same five parsed colours, so changing
        // the indicator colours means editing all five branches alike.
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(context, "context");
                WidgetInfo info = new WidgetInfo(context);
                info.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4"), Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return info;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(context, "context");
                WidgetInfo info = new WidgetInfo(context);
                info.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4"), Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return info;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(context, "context");
                WidgetInfo info = new WidgetInfo(context);
                info.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4"), Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return info;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(context, "context");
                WidgetInfo info = new WidgetInfo(context);
                info.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4"), Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return info;
            }
            default: {
                Intrinsics.checkNotNullParameter(context, "context");
                WidgetInfo info = new WidgetInfo(context);
                info.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4"), Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return info;
            }
        }
    }

    @Override
    public final CenterEllipsisTextView createView(Context context, int tab) {
        // Each branch looks up the string resource at TITLES[tab] in its screen's array and
        // resolves it with the host's getString; a tab outside the array throws
        // ArrayIndexOutOfBoundsException.
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(context, "context");
                CenterEllipsisTextView view = new CenterEllipsisTextView(context);
                PhotoCountActivity activity = (PhotoCountActivity) host;
                view.setText(activity.getString(PhotoCountActivity.TAB_TITLES[tab]));
                // This branch alone uses the one-argument setTextSize; on a TextView that overload
                // is in sp, the same as unit 1 (COMPLEX_UNIT_SP) in the other branches, so all
                // tabs get 14sp text.
                view.setTextSize(14.0F);
                // The normal and selected colours are ARGB ints and are the same in all five
                // branches.
                view.setNormalColor(-7829368);
                view.setSelectedColor(-16777216);
                // The third argument repeats this branch's kind number, 0 here.
                view.setOnClickListener(new PageSwitchClickListener(activity, tab, 0));
                return view;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(context, "context");
                CenterEllipsisTextView view = new CenterEllipsisTextView(context);
                SettingsActivity activity = (SettingsActivity) host;
                view.setText(activity.getString(SettingsActivity.tabTitles[tab]));
                view.setTextSize(1, 14.0F);
                view.setNormalColor(-7829368);
                view.setSelectedColor(-16777216);
                view.setOnClickListener(new PageSwitchClickListener(activity, tab, 1));
                return view;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(context, "context");
                CenterEllipsisTextView view = new CenterEllipsisTextView(context);
                CynoNexActivity activity = (CynoNexActivity) host;
                view.setText(activity.getString(CynoNexActivity.TAB_TITLES[tab]));
                view.setTextSize(1, 14.0F);
                view.setNormalColor(-7829368);
                view.setSelectedColor(-16777216);
                view.setOnClickListener(new PageSwitchClickListener(activity, tab, 2));
                return view;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(context, "context");
                CenterEllipsisTextView view = new CenterEllipsisTextView(context);
                GameActivity activity = (GameActivity) host;
                view.setText(activity.getString(GameActivity.Companion.getTAB_TITLES()[tab]));
                view.setTextSize(1, 14.0F);
                view.setNormalColor(-7829368);
                view.setSelectedColor(-16777216);
                view.setOnClickListener(new PageSwitchClickListener(activity, tab, 3));
                return view;
            }
            default: {
                Intrinsics.checkNotNullParameter(context, "context");
                CenterEllipsisTextView view = new CenterEllipsisTextView(context);
                HawkEyeReportActivity activity = (HawkEyeReportActivity) host;
                view.setText(activity.getString(HawkEyeReportActivity.tabTitles[tab]));
                view.setTextSize(1, 14.0F);
                view.setNormalColor(-7829368);
                view.setSelectedColor(-16777216);
                // The default branch always passes 4, whatever kind reached it; for example, kind
                // 7 also passes 4 and casts the host to HawkEyeReportActivity.
                view.setOnClickListener(new PageSwitchClickListener(activity, tab, 4));
                return view;
            }
        }
    }
}
