/*
 * Finds one of the about screen's text views when invoked: kind 0 gives the name view, 1 the
 * device view, and any other kind the filings view. It returns whatever findViewById yields, so
 * the result is null until a layout holding that id is in the activity.
 */
package app.about;

import android.widget.TextView;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.about.AboutActivity;

import kotlin.jvm.functions.Function0;

public final class AboutViewLookup implements Function0 {
    public final int kind;
    public final AboutActivity activity;

    public AboutViewLookup(AboutActivity aboutActivity, int kind) {
        this.kind = kind;
        this.activity = aboutActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.activity.findViewById(R.id.name);
            case 1:
                return (TextView) this.activity.findViewById(R.id.device);
        }
        return (TextView) this.activity.findViewById(R.id.filings);
    }
}
