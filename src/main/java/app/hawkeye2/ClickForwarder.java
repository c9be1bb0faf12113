/*
 * Click callback that forwards a tap on a row's image (clickTarget 0) or text view (any other
 * value) to the holder's stateView, so those views act like the state button. stateView is read on
 * each call, so a view bound after construction is still reached, and nothing happens while it is
 * null.
 */
package app.hawkeye2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClickForwarder implements Function1 {
    public final int clickTarget;
    public final HawkEyeTaskHolder holder;

    public ClickForwarder(HawkEyeTaskHolder holder, int clickTarget) {
        this.clickTarget = clickTarget;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.clickTarget) {
            case 0:
                ImageView imageView = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView, "it");
                View view = holder.stateView;
                if (view != null) {
                    view.performClick();
                }
                return Unit.INSTANCE;
            default:
                TextView textView = (TextView) obj;
                Intrinsics.checkNotNullParameter(textView, "it");
                View view2 = holder.stateView;
                if (view2 != null) {
                    view2.performClick();
                }
                return Unit.INSTANCE;
        }
    }
}
