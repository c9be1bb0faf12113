package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.game.SgfNode2;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.view.HeatMapView;
import game.go.Intersection;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J36/J42: going back to a move that holds the analysis the app stored on it shows that analysis. */
@RunWith(RobolectricTestRunner.class)
public class StoredAnalysisTest {

    @Test
    public void aNodesStoredCandidatesAreShownOnTheBoard() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup().get();
        Object before = game.gameFacade.gameState.blackPlayer;
        for (int i = 0; i < 60 && game.gameFacade.gameState.blackPlayer == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(15, 3)));
        SgfNode2 first = game.gameFacade.gameState.whitePlayer;
        assertTrue(game.gameFacade.canPlaceStone(new Intersection(3, 15)));

        // White's candidates after Q16 as the flash analysis stores them on that move.
        LeelaAnalyseMove stored = new LeelaAnalyseMove();
        stored.mCoordinate = "R4";
        stored.mPlayouts = 77;
        stored.mValue = 0.6f;
        stored.mLcb = 0.55f;
        stored.mOrder = 1;
        stored.mVariations = new String[] {"R4", "C16"};
        ArrayList<LeelaAnalyseMove> moves = new ArrayList<>();
        moves.add(stored);
        first.setGameName(LeelaAnalyseMove.toInfoString(moves));

        game.gameFacade.goToNode(first);
        shadowOf(Looper.getMainLooper()).idle();
        HeatMapView heatMap = game.findViewById(R.id.heat_map);
        assertTrue(heatMap.playoutMap != null);
        assertEquals(77, heatMap.playoutMap[15 * 19 + 16]); // R4: column 16, row 15 from the top
    }
}
