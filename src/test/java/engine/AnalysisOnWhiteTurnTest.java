package engine;

import static org.junit.Assert.assertTrue;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36/J38: the analysis switch starts the analysis whichever side is to move. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisOnWhiteTurnTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J36/J38: with white to move, switching the analysis on gives white's candidates. */
    @Test
    public void theSwitchStartsTheAnalysisOnWhitesTurn() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        EngineTest.waitFor("white's candidates", () -> game.gameFacade.gameState.engine != null
                && game.gameFacade.gameState.isEngineBusy()
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());
    }
}
