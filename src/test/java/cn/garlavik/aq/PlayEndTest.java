package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ai.ClockTickTask;
import audio.SoundPlayer;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * J14/J37: how a game against the AI ends for the player: resigning, or running out of byo-yomi
 * periods on the game clock. Play mode is set as the play settings' OK sets it (the dialog reports
 * an analytics event first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PlayEndTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** The game screen in play mode, the player on black, no engine. */
    private GameController startPlaying() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        GameController facade = controller.get().gameFacade;
        facade.setDisplayMode(1);
        TestDevice.idle();
        return facade;
    }

    private static String gameEndMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.game_end_msg)).getText().toString();
    }

    @Test
    public void thePlayerWhoResignsIsToldTheyResigned() {
        GameController facade = startPlaying();
        facade.gameState.config.mPlayModeConfig.mPlayerColor = -1; // the player on white resigns on black's turn
        controller.get().findViewById(R.id.resign).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        assertEquals("B+R", facade.getResult());
        assertEquals("你认输了", gameEndMessage());
    }

    @Test
    public void thePlayerWhoseLastByoyomiPeriodRunsOutLosesTheGame() throws Exception {
        GameController facade = startPlaying();
        lastPeriodRunsOut(facade);
        assertEquals("W+R", facade.getResult());
        assertEquals("你认输了", gameEndMessage());
        // The clock's voice calls the time out.
        ShadowSoundPool pool = shadowOf(SoundPlayer.instance.pool);
        pool.notifyResourceLoaded(R.raw.s_end, true);
        assertTrue(pool.wasResourcePlayed(R.raw.s_end));
    }

    /** J37: the player on white whose last period runs out loses to black. */
    @Test
    public void thePlayerOnWhiteWhoseLastPeriodRunsOutLosesToBlack() throws Exception {
        GameController facade = startPlaying();
        facade.gameState.config.mPlayModeConfig.mPlayerColor = -1;
        facade.canPlaceStone(new Intersection(3, 3)); // black's stone: white, the player, to move
        lastPeriodRunsOut(facade);
        assertEquals("B+R", facade.getResult());
    }

    /**
     * One second of main time and two periods of one second, then three ticks of the clock: the
     * main time's last second and the first period leave the game going, the third tick ends it.
     */
    private static void lastPeriodRunsOut(GameController facade) throws InterruptedException {
        GameConfig.PlayModeConfig play = facade.gameState.config.mPlayModeConfig;
        play.mIsPlayerTimed = true;
        play.mPlayerMainTime = 1;
        play.mPlayerByoyomiTime = 1;
        play.mPlayerByoyomiCount = 2;
        facade.getMoveTree().resetClocks();
        facade.getMoveTree().stopTimer();
        String before = facade.getResult();
        for (int tick = 1; tick <= 3; tick++) {
            assertEquals("no result before tick " + tick, before, facade.getResult());
            // One tick of the clock, on a thread of its own as the clock's Timer runs it.
            AtomicReference<Throwable> failure = new AtomicReference<>();
            Thread timer = new Thread(new ClockTickTask(facade.getMoveTree()));
            timer.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
            timer.start();
            timer.join();
            TestDevice.idle();
            assertEquals(null, failure.get());
        }
    }
}
