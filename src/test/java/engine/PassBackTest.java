package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassBackTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J37/J41: on 9x9 the AI passes back after the player's pass; the count panel opens, and "continue" closes it with no result. */
    @Test
    public void theAiPassesBackAndTheCountCanBeLeft() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        EngineTest.shown = game;
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[9]KM[7.5];B[ee];W[cc])");
        game.findViewById(R.id.last).performClick();
        TestDevice.idle();
        GameConfig.PlayModeConfig play = game.gameFacade.gameState.config.mPlayModeConfig;
        play.mCustomEngine = EngineTest.listedEngine();
        play.mPlayerColor = 1;
        play.mMaxThinkTime = 1;
        EngineTest.startPlaying(game);
        TestDevice.waitFor("the engine", () -> game.gameFacade.gameState.isEngineReady());
        // J22 in play mode: the game info names the player's side "you" and the other the computer playing it.
        game.findViewById(R.id.player_layout).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.you), ((EditText) info.findViewById(R.id.black_name)).getText().toString());
        assertEquals(game.getString(R.string.computer, "stand-in"), ((EditText) info.findViewById(R.id.white_name)).getText().toString());
        info.dismiss();

        game.findViewById(R.id.pass).performClick();
        TestDevice.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.waitFor("the AI's pass", () -> game.gameFacade.gameState.board.isBothPassed());
        View panel = game.findViewById(R.id.score_panel);
        TestDevice.waitFor("the count panel", () -> panel.getVisibility() == View.VISIBLE);
        assertTrue(game.findViewById(R.id.score).isSelected());
        // The player's own pass brings no "passed" message (only the engine's would).
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        game.findViewById(R.id.continue_play).performClick();
        TestDevice.idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(game.gameFacade.gameState.board.result);
    }
}
