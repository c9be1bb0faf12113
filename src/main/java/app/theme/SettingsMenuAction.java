/*
 * Serves as the Function1 callback behind the settings screen's controls, with the int type fixed
 * at construction picking its behaviour. Types 0 and 1 ignore the argument and close the activity.
 * Any other type takes the argument as the ImageView that was tapped and shows a five-item popup
 * menu anchored to it, whose choices go to MultiListener.
 */
package app.theme;

import android.widget.ImageView;

import app.compare.MultiListener;
import app.multi.TaggedState;
import com.lxj.xpopup.core.PopupInfo;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.settings.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsMenuAction implements Function1 {
    public final int type;
    public final SettingsActivity activity;

    public SettingsMenuAction(SettingsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        // Both 0 and 1 only finish the activity; every other value opens the menu.
        switch (this.type) {
            case 0:
                this.activity.finish();
                return Unit.INSTANCE;

            case 1:
                this.activity.finish();
                return Unit.INSTANCE;

            default: {
                // Throws ClassCastException when the argument is not an ImageView.
                ImageView view = (ImageView) o;
                SettingsActivity activity = this.activity;
                TaggedState menu = new TaggedState(activity, 20);
                PopupInfo options = (PopupInfo) menu.second;
                options.atView = view;
                // The popup is anchored to the tapped view and shifted 150 along the x axis from
                // it.
                options.offsetX = 150;
                // The order of these five strings is the order the menu shows them in.
                menu.createPopup(new String[]{activity.getString(R.string.menu_feedback),
                        activity.getString(R.string.menu_user_agreement),
                        activity.getString(R.string.menu_privacy_policy),
                        activity.getString(R.string.menu_clean_cache),
                        activity.getString(R.string.menu_about)}, new MultiListener(6, activity)).show();
                return Unit.INSTANCE;
            }
        }
    }
}
