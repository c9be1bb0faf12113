package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.forecast.AppUtils;
import app.game.SgfNode2;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.FlashAnalysisConfig;
import cn.garlavik.aq.module.game.GameActivity;
import engine.EngineTest;
import game.go.Intersection;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J42: the flash-analysis dialog's choices are kept for the next time it opens (it opens with the
 * cached FlashAnalysisConfig, MenuActionHandler 0): the engine, the visits and "only unanalysed moves".
 */
@RunWith(RobolectricTestRunner.class)
public class FlashChoiceKeptTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    @Test
    public void analysingEveryMoveIsKeptForTheNextFlash() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        Engine engine = new Engine(EngineTest.standInEngine(), "stand-in", false, System.currentTimeMillis());
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        SgfNode2 last = game.gameFacade.gameState.whitePlayer;

        new ActivityResultAction(game.gameFacade, game).apply(engine, 20, false);
        long end = System.currentTimeMillis() + 40000;
        while (last.getComment() == null || last.getComment().isEmpty()) {
            assertTrue("timed out waiting for the summary", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        FlashAnalysisConfig kept = (FlashAnalysisConfig) AppUtils.loadSerializable("CACHE_FLASH_ANALYSIS_CONFIG");
        assertFalse(kept.getAnalyzeOnlyUnanalyzed());
    }
}
