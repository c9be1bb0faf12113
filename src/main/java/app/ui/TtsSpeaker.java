/*
 * Speaks a Go move aloud. speakMove turns a stone into a "color:move" phrase, with pass and resign
 * as words and coordinates in one of three styles. It then falls back step by step to a locale the
 * shared TextToSpeech engine supports. Finally it hands text and locale to the TtsManager as a
 * request, with a callback that logs when speaking ends.
 */
package app.ui;

import android.graphics.Point;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import app.file.ChineseNumberUtils;
import app.forecast.AppUtils;
import app.listener.SwitchSupplier;
import app.multi.TaggedState;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.prefs.TtsManager;

import cn.garlavik.aq.lite.R;

import com.hjq.language.MultiLanguages;

import game.go.Intersection;
import game.go.Stone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import util.LazyFactory;

import java.util.Locale;

public abstract class TtsSpeaker {
    /**
     * Created once on first use and shared by every call, so all moves go through one TtsManager.
     */
    public static final Lazy ttsHolder = LazyKt.lazy(new SwitchSupplier(24));

    public static void speakMove(Stone stone, int boardSize) {
        String moveText;
        int colorResId;
        Intrinsics.checkNotNullParameter(stone, "stone");
        // Color 1 is read as black and every other value as white.
        if (stone.color == 1) {
            colorResId = R.string.black;
        } else {
            colorResId = R.string.white;
        }
        String stringById = ResourceUtils.getStringById(colorResId);
        Point point = stone.intersection;
        // Pass and resign are recognised by comparing the point with marker values before any
        // coordinate is formatted, so those markers never index the letter table.
        if (Intrinsics.areEqual(point, AppUtils.invalidPoint())) {
            moveText = ResourceUtils.getStringById(R.string.pass);
        } else if (Intrinsics.areEqual(point, new Intersection(-3, -3))) {
            moveText = ResourceUtils.getStringById(R.string.resign);
        } else if (PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0) == 0) {
            moveText = "ABCDEFGHJKLMNOPQRSTUVWXYZ".charAt(point.x) + "," + (boardSize - point.y);
        } else if (LazyFactory.useChineseNumerals()) {
            // The other styles count both axes from 1, in Chinese numerals when useChineseNumerals
            // is true; x = 3, y = 4 formats 4 and 5 into R.string.of.
            moveText = ResourceUtils.getFormattedString(R.string.of, ChineseNumberUtils.toChineseNumber(point.x + 1), ChineseNumberUtils.toChineseNumber(point.y + 1));
        } else {
            moveText = ResourceUtils.getFormattedString(R.string.of, String.valueOf(point.x + 1), String.valueOf(point.y + 1));
        }
        // An empty phrase, such as an empty pass string, skips speaking entirely.
        if (moveText.length() > 0) {
            Log.d("TTSManager", "speak -> " + stringById + ":" + moveText);
            Lazy lazy = ttsHolder;
            TtsManager ttsManager = (TtsManager) lazy.getValue();
            // Same instance as ttsManager. The locale starts as the app language.
            TtsManager languageManager = (TtsManager) lazy.getValue();
            Locale appLanguage = MultiLanguages.getAppLanguage(languageManager.app);
            TextToSpeech textToSpeech = languageManager.tts;
            // Fall back step by step until the engine supports the locale (-2: not supported, -1: data missing)
            if (textToSpeech != null) {
                // Each step acts only when the locale held at that point reports -2. The order is:
                // language without region, then default voice locale or else system default, then
                // language only again, then system default language, then Chinese.
                if (textToSpeech.isLanguageAvailable(appLanguage) == -2) {
                    Log.d("j", (appLanguage != null ? appLanguage.getLanguage() : null) + " is not available, try other locate");
                    appLanguage = new Locale(appLanguage.getLanguage());
                }
                TextToSpeech voiceCheckTts = languageManager.tts;
                if (voiceCheckTts != null && voiceCheckTts.isLanguageAvailable(appLanguage) == -2) {
                    Log.d("j", (appLanguage != null ? appLanguage.getLanguage() : null) + " is not available, try other locate");
                    TextToSpeech voiceTts = languageManager.tts;
                    Voice defaultVoice = voiceTts != null ? voiceTts.getDefaultVoice() : null;
                    if (defaultVoice != null) {
                        appLanguage = defaultVoice.getLocale();
                    } else {
                        appLanguage = null;
                    }
                    if (appLanguage == null) {
                        appLanguage = Locale.getDefault();
                    }
                }
                TextToSpeech baseLanguageTts = languageManager.tts;
                if (baseLanguageTts != null && baseLanguageTts.isLanguageAvailable(appLanguage) == -2) {
                    Log.d("j", (appLanguage != null ? appLanguage.getLanguage() : null) + " is not available, try other locate");
                    appLanguage = new Locale(appLanguage.getLanguage());
                }
                TextToSpeech defaultLanguageTts = languageManager.tts;
                if (defaultLanguageTts != null && defaultLanguageTts.isLanguageAvailable(appLanguage) == -2) {
                    Log.d("j", (appLanguage != null ? appLanguage.getLanguage() : null) + " is not available, try other locate");
                    appLanguage = new Locale(Locale.getDefault().getLanguage());
                }
                TextToSpeech chineseTts = languageManager.tts;
                if (chineseTts != null && chineseTts.isLanguageAvailable(appLanguage) == -2) {
                    Log.d("j", (appLanguage != null ? appLanguage.getLanguage() : null) + " is not available, try other locate");
                    appLanguage = new Locale("zh");
                }
                TextToSpeech finalCheckTts = languageManager.tts;
                // If even Chinese is unsupported, the locale becomes null. A supported locale with
                // missing data also becomes null, and a null locale is handed to speak as it is.
                if (finalCheckTts != null && finalCheckTts.isLanguageAvailable(appLanguage) == -2) {
                    Log.d("j", (appLanguage != null ? appLanguage.getLanguage() : null) + " is not available, do not speak");
                    appLanguage = null;
                } else {
                    TextToSpeech missingDataTts = languageManager.tts;
                    if (missingDataTts != null && missingDataTts.isLanguageAvailable(appLanguage) == -1) {
                        appLanguage = null;
                    }
                }
            }
            String text = stringById + ":" + moveText;
            Intrinsics.checkNotNullParameter(text, "text");
            // The request carries the text in first and the locale in second. SpeakDoneCallback(0)
            // only logs once speech ends.
            TaggedState speechRequest = new TaggedState(25, false);
            speechRequest.second = appLanguage;
            speechRequest.first = text;
            ttsManager.speak(speechRequest, new SpeakDoneCallback(0));
        }
    }
}
