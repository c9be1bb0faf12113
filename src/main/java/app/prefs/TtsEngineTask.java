/*
 * Runs one of two steps for a TtsManager on its handler. Mode 0 is posted by TtsInitListener once
 * the engine starts: it sets audio attributes, records the engine list, clears speakTask so
 * trySpeak accepts requests, and runs a waiting request early. Any other mode is posted by
 * TtsProgressListener when speech starts and only drops the waiting fallback request.
 */
package app.prefs;

import android.media.AudioAttributes;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

public final class TtsEngineTask implements Runnable {
    public final int mode;
    public final TtsManager owner;

    public TtsEngineTask(TtsManager ttsManager, int i) {
        this.mode = i;
        this.owner = ttsManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TtsManager ttsManager = this.owner;
                Handler handler = ttsManager.handler;
                TextToSpeech textToSpeech2 = ttsManager.tts;
                if (textToSpeech2 != null) {
                    // Usage 1 is USAGE_MEDIA and content type 2 is CONTENT_TYPE_MUSIC.
                    textToSpeech2.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build());
                }
                TextToSpeech textToSpeech3 = ttsManager.tts;
                List<TextToSpeech.EngineInfo> engines = textToSpeech3 != null ? textToSpeech3.getEngines() : null;
                // Stores the engine list in voices; it stays null if tts is null.
                ttsManager.voices = engines;
                if (engines != null) {
                    for (TextToSpeech.EngineInfo engineInfo : engines) {
                        Log.d("", "TTS support engine:" + engineInfo.label);
                    }
                }
                // Clearing speakTask marks the engine ready, since trySpeak returns false while
                // speakTask is set.
                TtsManager.cancelCallback(handler, ttsManager.speakTask);
                ttsManager.speakTask = null;
                Runnable runnable = ttsManager.pendingRunnable;
                HashSet hashSet = ttsManager.pendingTasks;
                // A request still in pendingTasks runs now instead of after its 5 second delay;
                // one that already left the set is only removed.
                if (runnable != null && hashSet.contains(runnable)) {
                    hashSet.remove(runnable);
                    runnable.run();
                } else {
                    hashSet.remove(runnable);
                }
                // Cancels the delayed post so the request does not run a second time when its
                // delay ends.
                TtsManager.cancelCallback(handler, ttsManager.pendingRunnable);
                ttsManager.pendingRunnable = null;
                return;
            default:
                TtsManager ttsManager2 = this.owner;
                // Speech has started, so the waiting fallback is removed from the set, its delayed
                // post cancelled and the field cleared.
                ttsManager2.pendingTasks.remove(ttsManager2.pendingRunnable);
                TtsManager.cancelCallback(ttsManager2.handler, ttsManager2.pendingRunnable);
                ttsManager2.pendingRunnable = null;
                return;
        }
    }
}
