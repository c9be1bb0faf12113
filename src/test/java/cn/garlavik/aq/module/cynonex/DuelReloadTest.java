package cn.garlavik.aq.module.cynonex;

import static cn.garlavik.aq.module.cynonex.DuelRestartTest.ENGINE;
import static cn.garlavik.aq.module.cynonex.DuelRestartTest.duelWhoseEnginesFailedToStart;
import static cn.garlavik.aq.module.cynonex.DuelRestartTest.engine;
import static cn.garlavik.aq.module.cynonex.DuelRestartTest.latest;
import static cn.garlavik.aq.module.cynonex.DuelRestartTest.ok;
import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import cn.garlavik.aq.lite.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J58: the reload button of the engine-failure dialog, offline here, asks once more and then loads both engines, and the duel plays. */
@RunWith(RobolectricTestRunner.class)
public class DuelReloadTest {
    private CynoNexActivity duel;

    @After
    public void stopTheEngines() {
        if (duel != null) {
            duel.gameFacade.stopEngine();
        }
        System.clearProperty(ENGINE);
    }

    /** J58: the engine service is out of reach when the duel opens; Reload once it is back, then play. */
    @Test
    public void reloadAfterAFailedStartLoadsTheEngines() throws Exception {
        duel = duelWhoseEnginesFailedToStart();
        System.setProperty(ENGINE, engine);
        AlertDialog failure = latest();
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a network the presenter asks first whether to reload.
        assertTrue(latest() != failure && latest().isShowing());
        ok();
        waitFor("engines ready", () -> duel.gameFacade.gameState.isEngineReady());
        duel.findViewById(R.id.play).performClick();
        waitFor("the duel's first moves", () -> duel.gameFacade.gameState.board.history.size() >= 2);
    }
}
