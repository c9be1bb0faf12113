package engine;

import static org.junit.Assert.assertTrue;

import app.game.SgfNode2;
import app.ui.ActivityResultAction;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: flash analysis of the whole game through the engine's JSON analysis mode. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    @Test
    public void everyMoveOfTheGameGetsItsWinRate() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        Engine engine = EngineTest.listedEngine();
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(3, 15)));
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 15)));
        SgfNode2 last = game.gameFacade.gameState.whitePlayer;

        // What the flash-analysis dialog's OK runs (its menu entry first reports analytics events,
        // which need the app's native library, not to be had here): 20 visits, every move.
        new ActivityResultAction(game.gameFacade, game).apply(engine, 20, false);
        TestDevice.waitFor("every move analysed", () -> {
            for (SgfNode2 node = last; node.isMove(); node = node.getParent()) {
                if (node.getGameName() == null || !node.getGameName().startsWith("info move ")) {
                    return false;
                }
            }
            return true;
        });
        for (SgfNode2 node = last; node.isMove(); node = node.getParent()) {
            assertTrue(node.getWinRate() > 0 && node.getWinRate() < 1);
        }
        // J39: the win-rate trend shows the start and the analysed moves (two black, one white).
        TestDevice.waitFor("the trend chart", () -> game.segmentOfTrend.winrateChart.blackValues.size() == 3
                && game.segmentOfTrend.winrateChart.whiteValues.size() == 2);
    }
}
