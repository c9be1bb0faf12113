/*
 * Closes the stored live SGF activity when invoked with a view. Mode 0 expects an ImageView and
 * any other mode a TextView, and each path only null-checks the view before calling finish.
 */
package app.launch;

import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.module.livesgf.LiveSgfActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ActivityFinishAction implements Function1 {
    public final int mode;
    public final LiveSgfActivity activity;

    public ActivityFinishAction(LiveSgfActivity liveSgfActivity, int i) {
        this.mode = i;
        this.activity = liveSgfActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Passing a view of the wrong type for the mode fails with ClassCastException before
        // finish runs.
        int i = this.mode;
        if (i != 0) {
            LiveSgfActivity liveSgfActivity = this.activity;
            TextView textView = (TextView) obj;
            Intrinsics.checkNotNullParameter(textView, "it");
            liveSgfActivity.finish();
        } else {
            LiveSgfActivity liveSgfActivity2 = this.activity;
            ImageView imageView = (ImageView) obj;
            Intrinsics.checkNotNullParameter(imageView, "it");
            liveSgfActivity2.finish();
        }
        return Unit.INSTANCE;
    }
}
