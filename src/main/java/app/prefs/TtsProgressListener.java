/*
 * Moves utterance events from the engine's thread onto the manager's handler. Done and error both
 * post the same callback through CallbackTask with different modes, start posts a mode 1
 * TtsEngineTask that drops the waiting fallback request, and range events are ignored.
 */
package app.prefs;

import android.speech.tts.UtteranceProgressListener;

import androidx.constraintlayout.motion.widget.TransitionTask;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsManager owner;
    public final TransitionTask callback;

    public TtsProgressListener(TtsManager ttsManager, TransitionTask transitionTask) {
        this.owner = ttsManager;
        this.callback = transitionTask;
    }

    @Override
    public final void onDone(String utteranceId) {
        this.owner.handler.post(new CallbackTask(this.callback, 1));
    }

    @Override
    public final void onError(String utteranceId) {
        this.owner.handler.post(new CallbackTask(this.callback, 0));
    }

    @Override
    public final void onRangeStart(String utteranceId, int i, int i2, int i3) {
    }

    @Override
    public final void onStart(String utteranceId) {
        TtsManager ttsManager = this.owner;
        // Speech has begun, so the 5 second fallback request is no longer needed.
        ttsManager.handler.post(new TtsEngineTask(ttsManager, 1));
    }
}
