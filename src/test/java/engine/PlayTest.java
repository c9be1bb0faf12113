package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.AppUtils;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import game.go.Move;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: playing against the AI: without pondering it waits on the player's turn; its reply is picked from its analysis stream. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    @Test
    public void theEngineAnswersTheMovePlayedOnTheBoard() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        Engine engine = EngineTest.listedEngine();
        GameConfig.PlayModeConfig play = game.gameFacade.gameState.config.mPlayModeConfig;
        play.mCustomEngine = engine;
        play.mPlayerColor = 1;
        play.mMaxThinkTime = 2;
        EngineTest.startPlaying(game);
        TestDevice.waitFor("the engine", () -> game.gameFacade.gameState.isEngineReady());
        // Without pondering the AI is idle on the player's turn.
        for (int i = 0; i < 20; i++) TestDevice.idle();
        assertFalse(game.gameFacade.gameState.isEngineBusy());

        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        TestDevice.waitFor("the engine's reply", () -> game.gameFacade.gameState.board.lastMove().stone.color == -1);
        Move reply = game.gameFacade.gameState.board.lastMove();
        assertEquals(2, game.gameFacade.gameState.board.history.size());
        // The reply is the best candidate of the analysis stored on the node it answers.
        String analysed = game.gameFacade.gameState.whitePlayer.getParent().getGameName();
        assertEquals(analysed, analysed.split(" ")[2], AppUtils.formatMove(reply.stone.intersection, 19));
    }
}
