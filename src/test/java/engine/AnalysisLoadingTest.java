package engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J38: the analysis switch and the loading dialog while the analysis engine is still starting. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisLoadingTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    private static SwitchButton switchOn(GameActivity game) throws Exception {
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        SwitchButton state = game.findViewById(R.id.state);
        state.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return state;
    }

    /** J38: switched off again while the engine loads, the analysis does not start once the engine is ready. */
    @Test
    public void switchedOffWhileLoadingTheReadyEngineStaysIdle() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        switchOn(game).setChecked(false);
        TestDevice.waitFor("the engine", () -> game.gameFacade.gameState.isEngineReady());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertFalse(game.gameFacade.gameState.isEngineBusy());
        assertTrue(game.gameFacade.gameState.engine.parser.moves.isEmpty());
    }

    /** J38: cancelling the loading dialog stops the engine and turns the analysis switch off. */
    @Test
    public void cancellingTheLoadingDialogStopsTheEngine() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        SwitchButton state = switchOn(game);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        loading.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.gameFacade.gameState.engine);
        assertFalse(state.isChecked());
        assertFalse(loading.isShowing());
    }
}
