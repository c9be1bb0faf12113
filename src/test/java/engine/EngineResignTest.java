/*
 * Opens a 9x9 record in which black has walled off the board while white kept passing, then hands
 * white to the engine with resigning allowed. The test expects the engine to resign after black's
 * next move, and then runs the confetti shown to the winner.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import nl.dionsegijn.konfetti.emitters.RenderSystem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J37: with resigning allowed, the AI resigns a game it has long stood lost in, and the player gets confetti. */
@RunWith(RobolectricTestRunner.class)
public class EngineResignTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J37: black has walled in the whole 9x9 board (white passed, under 5% for three turns); the AI, white, resigns. */
    @Test
    public void theAiResignsALostGame() throws Exception {
        StringBuilder sgf = new StringBuilder("(;GM[1]SZ[9]KM[7.5]");
        // These 17 points fill the fifth row and the fifth column, and ee is listed once. Each
        // black stone is followed by a white pass, and both moves are marked with V[0.99].
        for (String at : "ae be ce de ee fe ge he ie ea eb ec ed ef eg eh ei".split(" ")) {
            sgf.append(";B[").append(at).append("]V[0.99];W[]V[0.99]");
        }
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        EngineTest.shown = game;
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, sgf.append(")").toString());
        // Steps to the end of the record, so the board stands after white's last pass.
        game.findViewById(R.id.last).performClick();
        TestDevice.idle();

        Engine engine = EngineTest.listedEngine();
        GameConfig.PlayModeConfig play = game.gameFacade.gameState.config.mPlayModeConfig;
        play.mCustomEngine = engine;
        // Black (1) is the player, which leaves white to the engine.
        play.mPlayerColor = 1;
        // The one-second think time keeps the engine's reply short.
        play.mMaxThinkTime = 1;
        play.mDoNotResign = false;
        EngineTest.startPlaying(game);
        TestDevice.waitFor("the engine", () -> game.gameFacade.gameState.isEngineReady());

        assertTrue(game.gameFacade.canPlaceStone(new Intersection(1, 1)));
        TestDevice.waitFor("the resignation", () -> game.gameFacade.gameState.board.result != null);
        assertEquals("B+R", game.gameFacade.gameState.blackPlayer.getProperty("RE"));
        // The 17 stone-and-pass pairs make 34 moves, and black's stone at (1,1) makes 35, so the
        // resignation adds no move to the history.
        assertEquals(35, game.gameFacade.gameState.board.history.size());
        // The winner's confetti streams at 100 pieces a second.
        TestDevice.idle();
        RenderSystem confetti = game.segmentOfToolbar.konfettiView.getActiveSystems().get(0).getRenderSystem$konfetti_release();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Sixty frames of 1/60 s render one second of emission, which at 100 pieces a second gives
        // the 100 live particles asserted below.
        for (int frame = 0; frame < 60; frame++) confetti.render(canvas, 1f / 60);
        assertEquals(100, confetti.getActiveParticles());
    }
}
