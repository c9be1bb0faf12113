package engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class EngineExitTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    /**
     * J36: the engine program ends in the middle of an analysis: the game screen stops its engine
     * and turns its analysis switch off, as cancelling the engine's loading does.
     */
    @Test
    public void anEngineThatExitsMidAnalysisIsStopped() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = EngineTest.standInEngine();
        ((SwitchButton) game.findViewById(R.id.state)).setChecked(true);
        TestDevice.waitFor("candidates", () -> game.gameFacade.gameState.isEngineBusy()
                && !game.gameFacade.gameState.engine.parser.moves.isEmpty());

        ProcessHandle.current().descendants()
                .filter(p -> p.info().commandLine().orElse("").contains("standin_engine.py"))
                .forEach(ProcessHandle::destroy);
        engineStopped(game);
        assertFalse(game.gameFacade.gameState.isEngineBusy());
        assertFalse(((SwitchButton) game.findViewById(R.id.state)).isChecked());
    }

    /** Waits until the game has no engine, idling the main looper past the analytics wall. */
    static void engineStopped(GameActivity game) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (game.gameFacade.gameState.engine != null) {
            assertTrue("timed out waiting for the engine to stop", System.currentTimeMillis() < end);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (LinkageError | RuntimeException walled) {
                // the engine-exited dialog reports an analytics event first, which stops at the native library (README)
            }
            Thread.sleep(50);
        }
    }
}
