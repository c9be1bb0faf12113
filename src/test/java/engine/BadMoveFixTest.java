package engine;

import static org.junit.Assert.assertTrue;

import app.util.AppUtils;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import game.go.Intersection;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36/J38: the bad-move fix hands the engine the moves to avoid in the position on the board. */
@RunWith(RobolectricTestRunner.class)
public class BadMoveFixTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /**
     * While the engine analyses, moves are played until black's seven-stone group on the top edge
     * has two liberties: black H19 would leave eight stones in atari, a move to avoid.
     */
    @Test
    public void aSelfAtariOfABigGroupIsAvoidedAfterTheMovesPlayed() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        GameSession session = game.gameFacade.gameState;
        session.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        session.config.mAnalyseModeConfig.mBadMoveFixEnable = true;
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        TestDevice.waitFor("the engine", () -> session.engine != null);
        int[][] moves = {{0, 0}, {0, 1}, {1, 0}, {1, 1}, {2, 0}, {2, 1}, {3, 0}, {3, 1},
                {4, 0}, {4, 1}, {5, 0}, {5, 1}, {6, 0}, {7, 1}, {18, 18}, {8, 0}};
        for (int[] move : moves) {
            assertTrue(game.gameFacade.canPlaceStone(new Intersection(move[0], move[1])));
        }
        List<String> avoided = new ArrayList<>();
        synchronized (session.engine.pendingAvoidMoves) {
            for (Object move : session.engine.pendingAvoidMoves) {
                if (((AnalyseMove) move).mColor == 1) avoided.add(((AnalyseMove) move).mCoordinate);
            }
        }
        assertTrue(avoided.toString(), avoided.contains(AppUtils.formatMove(new Intersection(7, 0), 19)));
    }
}
