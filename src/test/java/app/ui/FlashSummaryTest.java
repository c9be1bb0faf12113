package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.game.SgfNode2;
import cn.garlavik.aq.TestDevice;
import engine.EngineTest;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J42: a flash analysis from a middle move, over the new moves alone, and over an analysed last move. */
@RunWith(RobolectricTestRunner.class)
public class FlashSummaryTest {

    private GameActivity game;
    private ActivityController<GameActivity> controller;

    @After
    public void close() {
        new EngineTest().closeGameScreen();
        if (controller != null) game.gameFacade.stopEngine();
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
        // a third run finds every move analysed and says so
        new ActivityResultAction(game.gameFacade, game).apply(engine, 20, true);
        TestDevice.idle();
        assertEquals(game.getString(R.string.all_moves_analyzed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        long end = System.currentTimeMillis() + 20000;
        while (engineRunning()) {
            assertTrue("the engine is left running", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** The game screen with the record open, at its n-th move. */
    private Engine openAt(String record, int n) throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, record);
        for (int i = 0; i < n; i++) game.gameFacade.redo();
        TestDevice.idle();
        return new Engine(EngineTest.standInEngine(), "stand-in", false, System.currentTimeMillis());
    }

    /**
     * From a move in the middle, the moves up to it are analysed and it takes the summary; the later
     * moves are left. The record's setup stones stand in its second node, whose analysis is the start's.
     */
    @Test
    public void fromAMiddleMoveTheGameUpToItIsAnalysed() throws Exception {
        Engine engine = openAt("(;GM[1]SZ[19];AB[dd]AW[qq];B[pd];W[dp];B[pp])", 3);
        SgfNode2 middle = flash(engine, false);
        assertEquals("dp", middle.getMoveValue());
        assertTrue(middle.getGameName().startsWith("info move "));
        assertTrue(middle.next.getAnalyse().isEmpty());
        String start = middle.getComment().split("\n")[0];
        float black = Float.parseFloat(start.substring(start.indexOf("黑 ") + 2, start.indexOf('%')));
        assertTrue(start, black > 0 && black < 100);
    }

    /** In a handicap game, where white moves first, the start's rate stands in the summary as black's. */
    @Test
    public void aHandicapGamesStartRateIsBlacks() throws Exception {
        Engine engine = openAt("(;GM[1]SZ[19]HA[2]AB[dd][pp];W[dp];B[pd])", 2);
        String start = flash(engine, false).getComment().split("\n")[0];
        float black = Float.parseFloat(start.substring(start.indexOf("黑 ") + 2, start.indexOf('%')));
        assertEquals(start, game.gameFacade.gameState.blackPlayer.getWinRate() * 100, black, 0.01f);
    }

    /** The last move, already analysed and so left out, keeps its own win rate (it took the move before's). */
    @Test
    public void anAnalysedLastMoveKeepsItsWinRate() throws Exception {
        Engine engine = openAt("(;GM[1]SZ[19];B[pd];W[dp]AQ[info move T19 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv T19 ])", 2);
        float own = game.gameFacade.gameState.whitePlayer.getWinRate();
        SgfNode2 last = flash(engine, true);
        TestDevice.idle();
        assertTrue(last.getParent().getGameName().startsWith("info move "));
        assertEquals(own, last.getWinRate(), 0f);
    }
}
