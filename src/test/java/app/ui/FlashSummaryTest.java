package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.client.CommonUtilsKt;
import app.forecast.AppUtils;
import app.game.SgfNode2;
import cn.garlavik.aq.TestDevice;
import engine.EngineTest;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.FlashAnalysisConfig;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: the summary a flash analysis writes on the last move (initial win rate per colour, time taken), and the dialog's choices kept for the next one. */
@RunWith(RobolectricTestRunner.class)
public class FlashSummaryTest {

    private GameActivity game;

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    private Engine standIn() throws Exception {
        game = EngineTest.gameScreen();
        return new Engine(EngineTest.standInEngine(), "stand-in", false, System.currentTimeMillis());
    }

    /** What the flash-analysis dialog's OK runs; returns once the summary is on the last move. */
    private SgfNode2 flash(Engine engine, boolean onlyUnanalysed) throws Exception {
        SgfNode2 last = game.gameFacade.gameState.whitePlayer;
        new ActivityResultAction(game.gameFacade, game).apply(engine, 20, onlyUnanalysed);
        TestDevice.waitFor("the summary", () -> last.getComment() != null && !last.getComment().isEmpty());
        return last;
    }

    @Test
    public void theInitialWinRateIsBlacksForBlack() throws Exception {
        Engine engine = standIn();
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        long started = System.currentTimeMillis();
        SgfNode2 last = flash(engine, false);
        float took = (System.currentTimeMillis() - started) / 1000f;
        // The last line gives the time the run took, counted from when the query went out.
        String[] lines = last.getComment().split("\n");
        String used = lines[lines.length - 1];
        float seconds = Float.parseFloat(used.substring(used.indexOf('：') + 1, used.indexOf(' ')));
        assertTrue(used, seconds >= 0 && seconds <= took + 1);
        // Black moves first on the empty board (komi 7.5): black's own win rate there, from the
        // engine's candidates for black at turn 0 (the stand-in gives black less than half).
        String[] start = game.gameFacade.gameState.blackPlayer.getGameName().split(" ");
        float blackAtStart = Float.parseFloat(start[8]);
        assertTrue(blackAtStart < 0.5f);
        String shown = CommonUtilsKt.formatFloat(blackAtStart * 100, 2);
        assertTrue(last.getComment(), last.getComment().startsWith("初始胜率：黑 " + shown + "%"));
        // The dialog's choice "every move" is kept for the next flash (cached FlashAnalysisConfig).
        FlashAnalysisConfig kept = (FlashAnalysisConfig) AppUtils.loadSerializable("CACHE_FLASH_ANALYSIS_CONFIG");
        assertFalse(kept.getAnalyzeOnlyUnanalyzed());
    }

    private static boolean engineRunning() {
        return ProcessHandle.current().descendants().anyMatch(p -> p.isAlive()
                && p.info().commandLine().orElse("").contains("standin_engine.py"));
    }

    /** A second run over the moves added since the first one ends by stopping its engine. */
    @Test
    public void onlyTheNewMovesAreAnalysedToTheEnd() throws Exception {
        Engine engine = standIn();
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        String kept = flash(engine, false).getGameName();
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(3, 15)));
        SgfNode2 last = flash(engine, true);
        assertTrue(last.getGameName().startsWith("info move "));
        assertSame("the move analysed before is not analysed again", kept, last.getParent().getGameName());
        long end = System.currentTimeMillis() + 20000;
        while (engineRunning()) {
            assertTrue("the engine is left running", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
