package tasks;

import app.multi.TaggedState;
import app.prefs.TtsManager;
import app.ui.SpeakDoneCallback;

/** Steps posted for later on a handler; kind 6 speaks a text again once the speech engine is rebuilt. */
public final class DeferredTask implements Runnable {
    private final Object target;
    private final Object argument;
    private final int kind;
    private final Object callback;

    public DeferredTask(Object target, Object argument, int kind, Object callback) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((TtsManager) target).speak((TaggedState) argument, (SpeakDoneCallback) callback);
                return;
            default:
                throw new IllegalStateException("DeferredTask kind " + kind);
        }
    }
}
