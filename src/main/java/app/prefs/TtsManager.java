/*
 * Manages one TextToSpeech engine: speak creates the engine on demand and tries to speak at once,
 * otherwise it parks one DispatchTask that runs after 5 seconds or earlier when the engine becomes
 * ready. speakTask marks the engine as still starting, pendingRunnable holds the single waiting
 * request, and pendingTasks holds callbacks and that request, where membership decides whether the
 * request may still run. TtsInitListener, TtsEngineTask and TtsProgressListener read and change
 * these fields, always through the same handler.
 */
package app.prefs;

import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.constraintlayout.motion.widget.TransitionTask;

import app.multi.TaggedState;
import app.ui.SpeakDoneCallback;

import ads.callback.DispatchTask;

import cn.garlavik.aq.AhQGoApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class TtsManager {
    public AhQGoApplication app;
    public TextToSpeech tts;
    public List voices;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager; every
     * post in this flow runs there.
     */
    public Handler handler = new Handler();
    public HashSet pendingTasks = new HashSet();
    public Runnable pendingRunnable = null;
    public int status;
    public TtsEngineTask speakTask = null;

    /**
     * removeCallbacks with a null runnable is avoided by this check.
     */
    public static void cancelCallback(Handler handler, Runnable ro) {
        if (ro != null) {
            handler.removeCallbacks(ro);
        }
    }

    public final void createEngine() {
        Log.d("", "TTS create");
        // Cancels any earlier start task before replacing it, so only the newest engine's ready
        // step can run.
        cancelCallback(this.handler, this.speakTask);
        this.speakTask = new TtsEngineTask(this, 0);
        // The listener posts speakTask once this engine reports success; app is the context used
        // to bind the engine.
        this.tts = new TextToSpeech(this.app, new TtsInitListener(this));
    }

    public final void speak(TaggedState taggedState, SpeakDoneCallback ttsCallback) {
        this.pendingTasks.add(ttsCallback);
        // Drops any earlier waiting request so at most one fallback exists.
        this.pendingTasks.remove(this.pendingRunnable);
        cancelCallback(this.handler, this.pendingRunnable);
        this.pendingRunnable = null;
        if (this.tts == null) {
            createEngine();
        }
        TransitionTask transitionTask = new TransitionTask(25, this, ttsCallback);
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            // Replaces the progress listener on each call, so only the latest request's callback
            // gets done or error events.
            textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(this, transitionTask));
        }
        if (trySpeak(taggedState)) {
            return;
        }
        Log.d("", "Waiting for TTS");
        this.pendingTasks.remove(this.pendingRunnable);
        cancelCallback(this.handler, this.pendingRunnable);
        // Reached while the engine is still starting or speak failed; the request retries after
        // 5000 ms, or sooner when the mode 0 engine task finds it still in pendingTasks.
        this.pendingRunnable = new DispatchTask(this, taggedState, transitionTask, ttsCallback);
        this.pendingTasks.add(this.pendingRunnable);
        Runnable ro = this.pendingRunnable;
        if (ro != null) {
            this.handler.postDelayed(ro, 5000L);
        }
    }

    /**
     * Returns false while speakTask is set, when tts is null or when speak does not return 0
     * (SUCCESS); on success status is set to 0.
     */
    public final boolean trySpeak(TaggedState taggedState) {
        if (this.speakTask != null) {
            return false;
        }
        Locale locale = (Locale) taggedState.second;
        String str = (String) taggedState.first;
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.setLanguage(locale);
        }
        Bundle bundle = new Bundle();
        // Stream type 3 is STREAM_MUSIC and volume 1.0 is full volume.
        bundle.putInt("streamType", 3);
        bundle.putFloat("volume", 1.0f);
        bundle.putString("utteranceId", "DONE");
        TextToSpeech textToSpeech2 = this.tts;
        // Queue mode 0 is QUEUE_FLUSH, so any utterance still queued is dropped in favour of this
        // one; each call gets a fresh random utterance id.
        if (textToSpeech2 == null || textToSpeech2.speak(str, 0, bundle, UUID.randomUUID().toString()) != 0) {
            return false;
        }
        this.status = 0;
        return true;
    }
}
