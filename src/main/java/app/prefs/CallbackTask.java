/*
 * Adapts a TransitionTask so it can be posted to a Handler as a Runnable.
 */
package app.prefs;

import androidx.constraintlayout.motion.widget.TransitionTask;

public final class CallbackTask implements Runnable {
    public final int mode;
    public final TransitionTask callback;

    public CallbackTask(TransitionTask transitionTask, int i) {
        this.mode = i;
        this.callback = transitionTask;
    }

    @Override
    public final void run() {
        // TtsProgressListener posts mode 1 when speech is done and mode 0 on error; both branches
        // run the same callback.
        switch (this.mode) {
            case 0:
                this.callback.run();
                return;
            default:
                this.callback.run();
                return;
        }
    }
}
