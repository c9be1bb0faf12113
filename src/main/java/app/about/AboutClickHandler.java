/*
 * Handles click callbacks on the about screen, with the kind chosen at construction picking the
 * action. Kinds 0 and 1 take an ImageView or a TextView and close the activity. Every other kind
 * opens the in-app web page. Each branch returns Unit.
 */
package app.about;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.module.about.AboutActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AboutClickHandler implements Function1 {
    public final int kind;
    public final AboutActivity activity;

    public AboutClickHandler(AboutActivity aboutActivity, int kind) {
        this.kind = kind;
        this.activity = aboutActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ImageView imageView = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView, "it");
                this.activity.finish();
                return Unit.INSTANCE;
            case 1:
                TextView textView = (TextView) obj;
                Intrinsics.checkNotNullParameter(textView, "it");
                this.activity.finish();
                return Unit.INSTANCE;
        }
        // The cast still runs, so an argument that is not a TextView throws ClassCastException for
        // any kind other than 0 or 1, before any navigation happens.
        TextView textView2 = (TextView) obj;
        Intrinsics.checkNotNullParameter(this.activity, "context");
        // The activity is the Intent's context; the extras carry an empty title, the page address
        // and a false print flag.
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("KEY_TITLE", "");
        intent.putExtra("KEY_URL", "https://beian.miit.gov.cn/");
        intent.putExtra("KEY_SUPPORT_PRINT", false);
        this.activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
