/*
 * Click callback that opens the play speed settings dialog for the given activity and board,
 * passing a StatusTextUpdater bound to the same board and text view. The variant changes only
 * which StatusTextUpdater variant is built: 0 stays 0, and any other value becomes 1.
 */
package app.ui;

import android.widget.TextView;

import app.base.BaseActivity;

public final class ButtonClickAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final BaseActivity scope;
    public final BoardBounds holder;
    public final TextView view;

    public ButtonClickAction(BaseActivity baseActivity, BoardBounds boardBounds, TextView textView, int i) {
        this.variant = i;
        this.scope = baseActivity;
        this.holder = boardBounds;
        this.view = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 is checked, so a variant of 1, 2 or -1 all take the default branch and build an
        // updater with variant 1.
        switch (this.variant) {
            case 0:
                DialogHelper.showPlaySpeedSettingsDialog(this.scope, this.holder, new StatusTextUpdater(this.holder, this.view, 0));
                return kotlin.Unit.INSTANCE;
            default:
                DialogHelper.showPlaySpeedSettingsDialog(this.scope, this.holder, new StatusTextUpdater(this.holder, this.view, 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
