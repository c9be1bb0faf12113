package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J37: the AI playing itself (self-play) is paused and resumed by the toolbar's auto-play button. */
@RunWith(RobolectricTestRunner.class)
public class SelfPlayTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    private static int moves(GameActivity game) {
        return game.gameFacade.gameState.board.history.size();
    }

    /** Self-play started with the stand-in engine, with the given think time (s), playouts and minimum interval (s). */
    private static GameActivity selfPlayStarted(int thinkTime, int playouts, int interval) throws Exception {
        GameActivity game = EngineTest.gameScreen();
        GameConfig.PlayModeConfig play = game.gameFacade.gameState.config.mPlayModeConfig;
        play.mGameType = GameConfig.GAME_TYPE_AI_SELF_PLAY;
        play.mCustomEngine = EngineTest.listedEngine();
        play.mMaxThinkTime = thinkTime;
        play.mMaxFirstPlayout = playouts;
        play.mMaxTotalPlayout = playouts;
        play.mMinPlayInterval = interval;
        EngineTest.startPlaying(game);
        return game;
    }

    /** The minimum interval (s) of {@link #selfPlaying}: long enough that a loaded machine still sees a move wait for it. */
    private static final int INTERVAL = 5;

    /** Self-play with the stand-in engine, once two moves are in and the next waits out the minimum interval. */
    private static GameActivity selfPlaying() throws Exception {
        GameActivity game = selfPlayStarted(60, 1, INTERVAL);
        TestDevice.waitFor("two moves of self-play", () -> moves(game) >= 2);
        TestDevice.waitFor("a move waiting", () -> game.gameFacade.engineController.searchJob != null
                && game.gameFacade.engineController.searchJob.isActive());
        return game;
    }

    /** Presses the auto-play button to pause and returns the moves once the move in progress is in. */
    private static int paused(GameActivity game) throws InterruptedException {
        game.findViewById(R.id.auto_play).performClick();
        TestDevice.waitFor("the pause", () -> !game.gameFacade.gameState.engine.analysing.get());
        for (int i = 0; i < 10; i++) TestDevice.idle();
        return moves(game);
    }

    private static void waitSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** J37: a paused self-play game stays still, the move waiting for its turn included; the button starts it again. */
    @Test
    public void theAutoPlayButtonPausesAndResumesSelfPlay() throws Exception {
        GameActivity game = selfPlaying();
        // Once the move in progress is in, no more follow.
        int paused = paused(game);
        waitSeconds(INTERVAL);
        assertEquals(paused, moves(game));

        game.findViewById(R.id.auto_play).performClick();
        TestDevice.waitFor("self-play going on", () -> moves(game) >= paused + 2);
    }

    /** J37: self-play resumed after a pause longer than the think time gives the side to move its time again. */
    @Test
    public void resumedSelfPlayThinksItsTime() throws Exception {
        GameActivity game = selfPlayStarted(2, 100000, 0);
        TestDevice.waitFor("a move of self-play", () -> moves(game) >= 1);
        int paused = paused(game);
        waitSeconds(3);
        long resumed = System.currentTimeMillis();
        game.findViewById(R.id.auto_play).performClick();
        TestDevice.waitFor("the next move", () -> moves(game) > paused);
        assertTrue(System.currentTimeMillis() - resumed >= 900);
    }

    /** J14/J37: a resignation ends self-play: no move follows the result, the one waiting for its turn included. */
    @Test
    public void aResignationEndsSelfPlay() throws Exception {
        GameActivity game = selfPlaying();
        game.findViewById(R.id.resign).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
        int ended = moves(game);
        waitSeconds(INTERVAL);
        assertEquals(ended, moves(game));
    }

    /** J16/J37: a record opened while a self-play move waits for its turn gets none of the old game's moves. */
    @Test
    public void aRecordOpenedDuringSelfPlayGetsNoMoveOfTheOldGame() throws Exception {
        GameActivity game = selfPlaying();
        Object before = game.gameFacade.gameState.blackPlayer;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(TestDevice.recordFile("opened.sgf", "(;GM[1]SZ[19];B[jj];W[jk])")));
        ReflectionHelpers.callInstanceMethod(game, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, view));
        TestDevice.waitFor("the record", () -> game.gameFacade.gameState.blackPlayer != before);
        waitSeconds(INTERVAL);
        assertEquals(1, game.gameFacade.gameState.blackPlayer.root.getChildCount());
    }
}
