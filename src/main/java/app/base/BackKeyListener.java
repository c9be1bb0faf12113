/*
 * Key listener for a fragment that always returns false, so every key, back included, still
 * reaches the view's other handlers.
 */
package app.base;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final BaseFragment owner;

    public BackKeyListener(final BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        this.owner.getClass();
        // 4 is KEYCODE_BACK
        if (4 == keyCode) {
            final int action = event.getAction();
        }
        return false;
    }
}
