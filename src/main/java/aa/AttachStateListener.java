package aa;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs its action when the view is attached to a window (kind 1) or detached from it (kind 2);
 * the other event is ignored.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Function0 action;

    public AttachStateListener(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        if (kind == 1) {
            action.invoke();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        if (kind == 2) {
            action.invoke();
        }
    }
}
