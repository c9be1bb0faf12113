package app.prefs;

import androidx.constraintlayout.motion.widget.a_2;

public final class CallbackTask implements Runnable {
    public final int mode;
    public final a_2 callback;

    public CallbackTask(a_2 transitionTask, int i) {
        this.mode = i;
        this.callback = transitionTask;
    }

    @Override
    public final void run() {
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
