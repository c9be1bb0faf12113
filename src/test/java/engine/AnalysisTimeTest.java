package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import analyser.AnalyseThread;
import app.util.AppUtils;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.analyser.AnalyseMove;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        TestDevice.waitFor("candidates", () -> game.gameFacade.gameState.engine != null
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());
        TestDevice.waitFor("the switch off", () -> !state.isChecked());
        assertFalse(game.gameFacade.gameState.isEngineBusy());
        // The time is each position's: the next move is analysed again.
        AnalyseThread thread = game.gameFacade.gameState.engine;
        game.gameFacade.canPlaceStone(AppUtils.parseMove(19, "D4"));
        TestDevice.waitFor("white's candidates", () -> !thread.parser.moves.isEmpty()
                && ((AnalyseMove) thread.parser.moves.get(0)).mColor == -1);
    }

    /** J37: review auto-play goes on through positions whose analysis time ran out. */
    @Test
    public void autoPlayGoesOnWhenTheAnalysisTimeIsUp() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        EngineTest.shown = game;
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp];B[pp])");
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseTime = 1;
        game.findViewById(R.id.auto_play).performClick();
        TestDevice.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PlusMinusEditText) dialog.findViewById(R.id.interval_edit)).setNumber(60000);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            TestDevice.idle();
        } catch (LinkageError walled) {
            // the OK button's analytics event, after its work, stops at the native library (README)
        }
        SwitchButton state = game.findViewById(R.id.state);
        state.setChecked(true);
        TestDevice.waitFor("the switch off", () -> !state.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertEquals(1, game.gameFacade.gameState.whitePlayer.getMoveNo());
    }
}
