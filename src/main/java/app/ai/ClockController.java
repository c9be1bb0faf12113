/*
 * Runs the game clock for a GameSession. startTimer schedules a ClockTickTask on a
 * java.util.Timer, and each tick updates the clock counters on the shared session and can end the
 * game through callback. stopTimer cancels the timer and clears thinkTime. resetClocks zeroes both
 * sides' elapsed counters, reloads the countdown values from the play-mode config, and sends -1
 * for both colors to every WinrateCallbacks in history.
 */
package app.ai;

import app.media.AssetUrl;
import audio.SoundPlayer;
import app.client.CommonUtilsKt;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.Timer;

import listeners.WinrateCallbacks;

public final class ClockController {

    public final GameSession game;
    public final Function1 callback;

    public Timer timer;

    public ClockController(GameSession game, Function1 callback) {
        this.game = game;
        this.callback = callback;
    }

    /**
     * owner is unused; the raw resource id is turned into a string and wrapped by AssetUrl.wrap
     * with kind 4 before being played with the global app context.
     */
    public static final void playSound(ClockController owner, int soundRes) {
        SoundPlayer player = SoundPlayer.instance;
        AhQGoApplication app = AhQGoApplication.instance;
        player.play(CommonUtilsKt.getGlobalApp(), AssetUrl.wrap(4, String.valueOf(soundRes)));
    }

    public final void resetClocks() {
        GameSession session = game;
        session.moveIndex = 0;
        session.hintCount = 0;
        if (session.isThinking()) {
            GameConfig.PlayModeConfig playMode = session.config.mPlayModeConfig;
            // With player color 1, passCount, koCount and undoCount take the player's main time,
            // byoyomi time and byoyomi count, and winRateIndex takes the engine's think time.
            // Otherwise koCount takes the engine's think time and analyseCount, winRateIndex and
            // level take the player's values.
            if (playMode.mPlayerColor == 1) {
                session.passCount = playMode.mPlayerMainTime;
                session.koCount = playMode.mPlayerByoyomiTime;
                session.undoCount = playMode.mPlayerByoyomiCount;
                session.winRateIndex = playMode.mMaxThinkTime;
            } else {
                session.koCount = playMode.mMaxThinkTime;
                session.analyseCount = playMode.mPlayerMainTime;
                session.winRateIndex = playMode.mPlayerByoyomiTime;
                session.level = playMode.mPlayerByoyomiCount;
            }
        }
        Iterator iterator = session.history.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            WinrateCallbacks winrate = (WinrateCallbacks) next;
            winrate.update((byte) 1, -1);
            winrate.update((byte) -1, -1);
        }
    }

    public final void startTimer() {
        // Stopping first cancels any earlier Timer, so two tick tasks never run on one controller.
        stopTimer();
        timer = new Timer();
        // The first tick comes 1000 ms after the call and later ticks come every 1000 ms, so each
        // tick counts one second.
        timer.schedule(new ClockTickTask(this), 1000, 1000);
        game.thinkTime = System.currentTimeMillis();
    }
    public final void stopTimer() {
        game.thinkTime = 0L;
        Timer current = timer;
        if(current != null)
            current.cancel();
        timer = null;
    }
}
