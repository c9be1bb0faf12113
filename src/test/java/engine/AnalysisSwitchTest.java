package engine;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import analyser.AnalyseThread;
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

/** J36/J38: the analysis switch stops the engine's analysis and starts it again. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSwitchTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /** J36/J38: switched off, the analysis stops, the engine's too; switched on again, the same engine analyses again. */
    @Test
    public void switchingTheAnalysisOffAndOnAgainResumesIt() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        SwitchButton state = game.findViewById(R.id.state);
        state.setChecked(true);
        TestDevice.waitFor("candidates", () -> game.gameFacade.gameState.isEngineBusy()
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());

        // Held before switching off, so the old thread's parser can still be polled once the
        // session has let it go.
        AnalyseThread thread = game.gameFacade.gameState.engine;
        state.setChecked(false);
        // Ten rounds of 50 ms on both the looper clock and the wall clock give the off switch
        // about half a second to reach the engine process.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertFalse(game.gameFacade.gameState.isEngineBusy());
        TestDevice.waitFor("the engine's analysis stream ended", () -> thread.parser.state == 0);

        // Switching on again must start a new analysis from the stopped state.
        state.setChecked(true);
        TestDevice.waitFor("the analysis again", () -> game.gameFacade.gameState.isEngineBusy());
    }
}
