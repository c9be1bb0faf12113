package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;
import app.client.CommonUtilsKt;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.analyser.AnalyseMove;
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

    /**
     * J36/J38: with white to move, switching the analysis on gives white's candidates, and the win-rate bar shows the
     * engine's rate for white on white's side, black's share on the left.
     */
    @Test
    public void theWinrateBarShowsWhitesRateOnWhitesSide() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        TestDevice.waitFor("white's candidates", () -> game.gameFacade.gameState.engine != null
                && game.gameFacade.gameState.isEngineBusy()
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty()
                && ((AnalyseMove) game.gameFacade.gameState.engine.parser.moves.get(0)).mColor == -1);
        AnalyseMove best = (AnalyseMove) game.gameFacade.gameState.engine.parser.copyMoves().get(0);
        TextView white = game.findViewById(R.id.winrate_white);
        TestDevice.waitFor("the win-rate bar", () -> white.getText().length() > 0);
        assertEquals(CommonUtilsKt.formatFloat(best.mValue * 100, 1) + "%", white.getText().toString().split(" ")[0]);
        assertEquals(Math.round((1 - best.mValue) * 100), ((ProgressBar) game.findViewById(R.id.winrate_progress)).getProgress());
    }
}
