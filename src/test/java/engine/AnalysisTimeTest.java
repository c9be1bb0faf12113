package engine;

import static org.junit.Assert.assertFalse;

import analyser.AnalyseThread;
import app.util.AppUtils;
import cn.garlavik.aq.core.analyser.AnalyseMove;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: the analysis time of the analysis settings ends the analysis once it has run that long. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTimeTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J38: with a time of one second the engine stops and the analysis switch goes off by itself, until the next move. */
    @Test
    public void theAnalysisStopsWhenItsTimeIsUp() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseTime = 1;
        SwitchButton state = game.findViewById(R.id.state);
        state.setChecked(true);
        EngineTest.waitFor("candidates", () -> game.gameFacade.gameState.engine != null
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());
        EngineTest.waitFor("the switch off", () -> !state.isChecked());
        assertFalse(game.gameFacade.gameState.isEngineBusy());
        // The time is each position's: the next move is analysed again.
        AnalyseThread thread = game.gameFacade.gameState.engine;
        game.gameFacade.canPlaceStone(AppUtils.parseMove(19, "D4"));
        EngineTest.waitFor("white's candidates", () -> !thread.parser.moves.isEmpty()
                && ((AnalyseMove) thread.parser.moves.get(0)).mColor == -1);
    }
}
