/*
 * Shows the about screen. On create it inflates the layout, binds click handlers to the back
 * button, the title and the filings text, and fills in the app name with its version and a line of
 * device details. It then shows or hides the filings rows according to a feature switch and the
 * install channel, and applies the stored full-screen preference. The three text views are
 * resolved lazily, so each lookup runs on its first getValue, which here comes after
 * setContentView.
 */
package cn.garlavik.aq.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.about.AboutClickHandler;
import app.about.AboutViewLookup;
import app.about.ChannelLongClickListener;
import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import util.LazyFactory;
import app.prefs.DeviceUtil;
import app.prefs.PreferenceUtil;

import cn.garlavik.aq.lite.R;

import com.bumptech.glide.e_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends BaseActivity {

    /**
     * The three lazies differ only in the index passed to AboutViewLookup; Kotlin's default lazy
     * is synchronized and caches its first result.
     */
    public final Lazy versionView = LazyKt.lazy(new AboutViewLookup(this, 0));
    public final Lazy deviceView = LazyKt.lazy(new AboutViewLookup(this, 1));
    public final Lazy filingsView = LazyKt.lazy(new AboutViewLookup(this, 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        View findViewById = findViewById(R.id.back);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        e_2.b((ImageView) findViewById, new AboutClickHandler(this, 0));

        View findViewById2 = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        e_2.b((TextView) findViewById2, new AboutClickHandler(this, 1));

        ((TextView) versionView.getValue()).setText(CommonUtilsKt.getAppName().concat(" 4.2.5"));
        ((TextView) versionView.getValue()).setOnLongClickListener(new ChannelLongClickListener());

        ((TextView) deviceView.getValue()).setText(getString(R.string.device,  DeviceUtil.getHardware(), (String) DeviceUtil.brand.getValue(), DeviceUtil.getBoard(), (String) DeviceUtil.deviceId.getValue(), (String) DeviceUtil.encryptedKey.getValue()));

        View findViewById3 = findViewById(R.id.filings);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes no layout space.
        if (LazyFactory.isFilingsEnabled()) {
            findViewById3.setVisibility(0);
        } else {
            findViewById3.setVisibility(8);
        }

        TextView filingsView = (TextView) this.filingsView.getValue();
        Intrinsics.checkNotNullExpressionValue(filingsView, "<get-filingsView>(...)");
        // The filings text needs both the switch and a non-Google channel, while the R.id.filings
        // view needs only the switch; with the switch on in the Google channel, that view shows
        // but the text is hidden.
        if (LazyFactory.isFilingsEnabled() && !CommonUtilsKt.isGoogleChannel()) {
            filingsView.setVisibility(0);
        } else {
            filingsView.setVisibility(8);
        }

        e_2.b((TextView) this.filingsView.getValue(), new AboutClickHandler(this, 2));
        // The status bar is hidden according to the stored "KEY_HIDE_STATUS_BAR" preference, which
        // is false when it was never set.
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));
    }
}
