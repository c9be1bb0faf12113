package cn.garlavik.aq.module.cynonex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.ui.EngineManager;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import engine.EngineTest;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J58: the reload button of the engine-failure dialog, offline here, asks once more and then loads both engines, and the duel plays. */
@RunWith(RobolectricTestRunner.class)
public class DuelReloadTest {
    private static final String ENGINE = "talmetro.engine";
    private CynoNexActivity duel;

    @After
    public void stopTheEngines() {
        if (duel != null) {
            duel.gameFacade.stopEngine();
        }
        System.clearProperty(ENGINE);
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J58: the engine service is out of reach when the duel opens; Reload once it is back, then play. */
    @Test
    public void reloadAfterAFailedStartLoadsTheEngines() throws Exception {
        TestDevice.prepare();
        EngineManager.engines.clear();
        EngineManager.engines.add(new Engine(EngineTest.standInEngine(), "stand-in", false, System.currentTimeMillis()));
        String engine = System.getProperty(ENGINE);

        HawkEyeReportActivity report = Robolectric.buildActivity(HawkEyeReportActivity.class).setup().get();
        waitFor("the report's game", () -> report.gameFacade.gameState.getGame() != null);
        report.findViewById(R.id.duel).performClick();
        ok();
        AlertDialog settings = latest();
        for (int speed : new int[] {R.id.black_play_speed, R.id.white_play_speed}) {
            settings.findViewById(speed).performClick();
            ((PlusMinusEditText) latest().findViewById(R.id.max_think_time)).setNumber(1);
            ok();
        }
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        System.clearProperty(ENGINE);
        duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && latest().isShowing() && latest().getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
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
