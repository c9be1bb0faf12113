/*
 * Receives the TextToSpeech init result and, on status 0 (SUCCESS), posts the manager's speakTask
 * to its handler if one exists. On failure nothing is posted, so speakTask stays set and trySpeak
 * keeps returning false.
 */
package app.prefs;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager owner;

    public TtsInitListener(TtsManager ttsManager) {
        this.owner = ttsManager;
    }

    @Override
    public final void onInit(int i) {
        TtsManager ttsManager = this.owner;
        if (i == 0) {
            Handler handler = ttsManager.handler;
            TtsEngineTask ttsEngineTask = ttsManager.speakTask;
            if (ttsEngineTask != null) {
                handler.post(ttsEngineTask);
            }
        }
    }
}
