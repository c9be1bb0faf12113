package ai;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import engine.EngineTest;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12 in a game against the AI (J37, the stand-in engine): on the player's turn a retraction takes
 * back the engine's reply together with the player's move.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRetractTest {
    private GameActivity game;

    @After
    public void stopTheEngine() {
        if (game != null) game.gameFacade.stopEngine();
    }

    /** The game screen in play mode against the stand-in engine, which moves as soon as it has one playout. */
    private GameSession playMode(byte playerColor, int minPlayInterval) throws Exception {
        game = EngineTest.gameScreen();
        GameSession session = game.gameFacade.gameState;
        session.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        waitFor("the analysis", () -> session.engine != null && !session.engine.parser.moves.isEmpty());
        GameConfig.PlayModeConfig play = session.config.mPlayModeConfig;
        play.mPlayMode = GameConfig.PlayModeConfig.PLAY_MODE_CUSTOM;
        play.mMaxFirstPlayout = 1;
        play.mMaxTotalPlayout = 1;
        play.mMinPlayInterval = minPlayInterval;
        play.mPlayerColor = playerColor;
        game.gameFacade.setDisplayMode(1);
        return session;
    }

    /** The minimum interval (s) of the reply that a retraction drops: long enough that a loaded machine still sees it wait, as in SelfPlayTest. */
    private static final int INTERVAL = 5;

    private void retract() {
        game.findViewById(R.id.retract).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.idle();
    }

    @Test
    public void aRetractionOnThePlayersTurnTakesBackTheEnginesReplyToo() throws Exception {
        // The player on white: the engine (black) moves first.
        GameSession session = playMode((byte) -1, 0);
        waitFor("the engine's first move", () -> session.board.history.index == 0);
        game.gameFacade.canPlaceStone(new Intersection(3, 3));
        waitFor("the engine's next reply", () -> session.board.history.index == 2);
        retract();
        assertEquals(0, session.board.history.index);
        assertTrue(session.isPlayerTurn());
        assertEquals(null, session.whitePlayer.getNext());
    }

    /** On the engine's turn a retraction takes back the player's move alone; a reply found to it is not played against the move played in its place. */
    @Test
    public void aReplyWaitingOutTheIntervalIsDroppedWithTheRetractedMove() throws Exception {
        GameSession session = playMode((byte) 1, INTERVAL);
        game.gameFacade.canPlaceStone(new Intersection(3, 3));
        waitFor("the engine's first reply", () -> session.board.history.index == 1);
        game.gameFacade.canPlaceStone(new Intersection(3, 15));
        waitFor("the reply waiting out the interval", () -> game.gameFacade.engineController.searchJob != null);
        // On the engine's turn the pass button asks nothing.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.pass).performClick();
        TestDevice.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        retract();
        assertEquals(1, session.board.history.index);
        long played = System.currentTimeMillis();
        game.gameFacade.canPlaceStone(new Intersection(15, 15));
        waitFor("the engine's reply", () -> session.board.history.index == 3);
        assertTrue("the reply waits the interval", System.currentTimeMillis() - played >= INTERVAL * 1000);
    }
}
