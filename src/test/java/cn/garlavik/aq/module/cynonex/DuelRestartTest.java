package cn.garlavik.aq.module.cynonex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.ui.EngineManager;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J58: the play button restarts a duel whose engines failed to start: the engines load again and,
 * once started, play (EngineConfigListener.onStarted, RefreshRunnable 1).
 */
@RunWith(RobolectricTestRunner.class)
public class DuelRestartTest {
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

    /** The engine service is out of reach when the duel opens; Cancel, then play once it is back. */
    @Test
    public void playAfterAFailedStartLoadsTheEnginesAndTheDuelGoesOn() throws Exception {
        TestDevice.prepare();
        File model = File.createTempFile("model", ".bin.gz");
        model.deleteOnExit();
        Files.write(model.toPath(), new byte[] {1});
        String engine = "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath();
        System.setProperty(ENGINE, engine);
        System.setProperty("talmetro.model", model.getAbsolutePath());
        RemoteKataConfig config = new RemoteKataConfig();
        config.mUserName = "user";
        config.mPassword = "secret";
        config.mPlatform = "all";
        config.mWeight = model.getName();
        EngineManager.engines.clear();
        EngineManager.engines.add(new Engine(config, "stand-in", false, System.currentTimeMillis()));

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
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.setProperty(ENGINE, engine);
        duel.findViewById(R.id.play).performClick();
        waitFor("the duel's first moves", () -> duel.gameFacade.gameState.board.history.size() >= 2);
    }
}
