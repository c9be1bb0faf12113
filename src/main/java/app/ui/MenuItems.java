package app.ui;

import cn.garlavik.aq.lite.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuItems {

    public static final ArrayList titles = new ArrayList();

    public static final ArrayList flags = new ArrayList();

    static {
        titles.add(Integer.valueOf(R.string.menu_settings));
        flags.add(0);
        titles.add(Integer.valueOf(R.string.vip_appbar_title));
        flags.add(0);
        if (!Intrinsics.areEqual(AbConfigs.getConfigValue("ENABLE_LIVE"), "false")) {
            titles.add(Integer.valueOf(R.string.menu_live_matches));
            flags.add(0);
        }
        if (!Intrinsics.areEqual(AbConfigs.getConfigValue("ENABLE_CLOUD"), "false")) {
            titles.add(Integer.valueOf(R.string.menu_cloud_kifu));
            flags.add(0);
        }
        titles.add(Integer.valueOf(R.string.menu_guess_next_move));
        flags.add(0);
        titles.add(Integer.valueOf(R.string.menu_engines_duel));
        flags.add(0);
        titles.add(Integer.valueOf(R.string.menu_hawk_eye));
        flags.add(0);
        if (!Intrinsics.areEqual(AbConfigs.getConfigValue("ENABLE_OFFICIAL_WEBSITE"), "false")) {
            titles.add(Integer.valueOf(R.string.menu_official_website));
            flags.add(0);
        }
        titles.add(Integer.valueOf(R.string.menu_tutorial));
        flags.add(0);
        titles.add(Integer.valueOf(R.string.menu_check_version_update));
        flags.add(0);
        titles.add(Integer.valueOf(R.string.dialog_exit));
        flags.add(0);
    }
}
