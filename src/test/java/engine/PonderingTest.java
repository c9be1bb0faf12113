package engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37/J38: with pondering on, the AI goes on thinking during the player's turn and still answers. */
@RunWith(RobolectricTestRunner.class)
public class PonderingTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J37/J38: after its reply the engine analyses the player's (black's) moves, then answers the next one. */
    @Test
    public void theAiThinksOnThePlayersTurnWhenPondering() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        GameSession session = game.gameFacade.gameState;
        Engine engine = EngineTest.listedEngine();
        GameConfig.PlayModeConfig play = session.config.mPlayModeConfig;
        play.mCustomEngine = engine;
        play.mPlayerColor = 1;
        play.mMaxThinkTime = 1;
        play.mPondering = true;
        EngineTest.startPlaying(game);
        TestDevice.waitFor("the engine", () -> session.isEngineReady());

        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        TestDevice.waitFor("the reply", () -> session.board.history.size() == 2);
        TestDevice.waitFor("black's candidates", () -> session.isEngineBusy() && !session.engine.parser.moves.isEmpty()
                && ((AnalyseMove) session.engine.parser.moves.get(0)).mColor == 1);
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(3, 15)));
        TestDevice.waitFor("the second reply", () -> session.board.history.size() == 4);
    }
}
