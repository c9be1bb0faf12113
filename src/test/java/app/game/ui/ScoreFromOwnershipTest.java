package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import app.photocount.handlers.ScoreResultUpdater;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J41 past its engine (a local engine, which stops at the device check): the score panel takes
 * the ownership and best move the engine hands over. 9x9, black owns columns A-D, white E-J, a
 * white stone sits at B8 in black's area; black to move, komi 7.5, Chinese rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreFromOwnershipTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private ScorePanelController panel() throws Exception {
        StringBuilder sgf = new StringBuilder("(;GM[1]SZ[9]KM[7.5]AB");
        for (char y = 'a'; y <= 'i'; y++) sgf.append("[d").append(y).append("]");
        sgf.append("AW[bb]");
        for (char y = 'a'; y <= 'i'; y++) sgf.append("[e").append(y).append("]");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walls.sgf");
        Files.write(file.toPath(), sgf.append(")").toString().getBytes("UTF-8"));
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        TestDevice.waitFor("the record", () -> game.gameFacade.gameState.boardSize == 9);
        game.gameFacade.setGameRule("chinese");
        return game.segmentOfTerrainMap;
    }

    /** Black's ownership (+) on columns A-D, white's (-) on the rest. */
    private static float[] ownership() {
        float[] own = new float[81];
        for (int i = 0; i < 81; i++) own[i] = i % 9 < 4 ? 0.9f : -0.9f;
        return own;
    }

    private static LeelaAnalyseMove best(float lead, float winrate) {
        LeelaAnalyseMove move = new LeelaAnalyseMove();
        move.mCoordinate = "C3";
        move.mAreas = lead;
        move.mValue = winrate;
        return move;
    }

    @Test
    public void theEstimateNamesTheSideAheadWithItsLeadAndWinRate() throws Exception {
        ScorePanelController panel = panel();
        // Black to move and 5 points behind: white leads by 2.5 stones, at 70%.
        new ScoreResultUpdater(best(-5f, 0.3f), 0, R.id.territory_estimate, panel, ownership(), 1).run();
        assertEquals("白方 2.5 子", panel.scoreResultView.getText().toString());
        assertEquals("白方胜率 70%", panel.scoreDetailsView.getText().toString());
        assertEquals(View.GONE, panel.confirmButton.getVisibility());
        // The map shows the ownership off the living stones, the dead white stone as black's.
        float[] map = panel.terrainMapView.terrainMap;
        assertEquals(0f, map[3], 0f);
        assertEquals(1f, map[1 + 9], 0f);
        assertTrue(map[0] > 0 && map[8] < 0);
        assertTrue(panel.terrainMapView.isShown());
    }

    @Test
    public void countingTakesTheStoneInTheOtherSidesAreaAsDead() throws Exception {
        ScorePanelController panel = panel();
        new ScoreResultUpdater(best(-5f, 0.3f), 0, R.id.counting_score, panel, ownership(), 1).run();
        assertFalse(panel.terrainMapView.aliveMap[1 + 9]);
        // 36 points against 45 and komi 7.5: white by 16.5 points, 8.25 stones.
        assertEquals("黑方 36 子，白方 45 子", panel.scoreDetailsView.getText().toString());
        assertEquals("白胜 8.25 子", panel.scoreResultView.getText().toString());
        assertEquals(View.VISIBLE, panel.confirmButton.getVisibility());
        panel.confirmButton.performClick();
        TestDevice.idle();
        assertEquals("W+8.25", game.gameFacade.getResult());
    }
}
