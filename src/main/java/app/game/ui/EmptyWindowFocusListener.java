/*
 * Listens for window focus changes and ignores each one it receives.
 */
package app.game.ui;

import android.view.ViewTreeObserver;

public final class EmptyWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    @Override
    public final void onWindowFocusChanged(boolean z) {
    }
}
