package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.client.CommonUtilsKt;
import app.forecast.AppUtils;
import app.game.SgfNode2;
import app.ui.ActivityResultAction;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.FlashAnalysisConfig;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: flash analysis of the whole game through the engine's JSON analysis mode, and the summary it writes on the last move (initial win rate per colour, time taken). */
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
        long started = System.currentTimeMillis();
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
            // the lead kept is the mover's: the other side's best candidate's lead, negated
            String info = node.getGameName();
            float lead = Float.parseFloat(info.substring(info.indexOf(" scoreLead ") + 11).split(" ")[0]);
            assertEquals(-lead, node.getLead(), 0.01f);
        }
        // The summary on the last move: its last line gives the time the run took, counted from
        // when the query went out.
        TestDevice.waitFor("the summary", () -> last.getComment() != null && !last.getComment().isEmpty());
        float took = (System.currentTimeMillis() - started) / 1000f;
        String[] lines = last.getComment().split("\n");
        String used = lines[lines.length - 1];
        float seconds = Float.parseFloat(used.substring(used.indexOf('：') + 1, used.indexOf(' ')));
        assertTrue(used, seconds >= 0 && seconds <= took + 1);
        // Black moves first on the empty board (komi 7.5): black's own win rate there, from the
        // engine's candidates for black at turn 0 (the stand-in gives black less than half).
        float blackAtStart = Float.parseFloat(game.gameFacade.gameState.blackPlayer.getGameName().split(" ")[8]);
        assertTrue(blackAtStart < 0.5f);
        String shown = CommonUtilsKt.formatFloat(blackAtStart * 100, 2);
        assertTrue(last.getComment(), last.getComment().startsWith("初始胜率：黑 " + shown + "%"));
        // The dialog's choice "every move" is kept for the next flash (cached FlashAnalysisConfig).
        assertFalse(((FlashAnalysisConfig) AppUtils.loadSerializable("CACHE_FLASH_ANALYSIS_CONFIG")).getAnalyzeOnlyUnanalyzed());
        // J39: the win-rate trend shows the start and the analysed moves (two black, one white).
        TestDevice.waitFor("the trend chart", () -> game.segmentOfTrend.winrateChart.blackValues.size() == 3
                && game.segmentOfTrend.winrateChart.whiteValues.size() == 2);
    }
}
