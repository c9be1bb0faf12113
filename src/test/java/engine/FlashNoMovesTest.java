package engine;

import static org.junit.Assert.assertTrue;

import app.ui.ActivityResultAction;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashNoMovesTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J42: a flash analysis of a record with no moves analyses the start and writes its summary on the game. */
    @Test
    public void aRecordWithNoMovesGetsTheSummaryOnTheGame() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        Engine engine = EngineTest.listedEngine();
        assertTrue(game.gameFacade.gameState.whitePlayer.isRoot());
        new ActivityResultAction(game.gameFacade, game).apply(engine, 20, false);
        TestDevice.waitFor("the summary", () -> game.gameFacade.gameState.blackPlayer.getComment() != null
                && game.gameFacade.gameState.blackPlayer.getComment().startsWith("初始胜率："));
        assertTrue(game.gameFacade.gameState.blackPlayer.getGameName().startsWith("info move "));
    }
}
