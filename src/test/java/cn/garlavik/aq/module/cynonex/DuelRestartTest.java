package cn.garlavik.aq.module.cynonex;

import static cn.garlavik.aq.TestDevice.waitFor;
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
    static final String ENGINE = "talmetro.engine";
    /** The stand-in engine's command, put back once the service is to be reachable again. */
    static String engine;
    private CynoNexActivity duel;

    @After
    public void stopTheEngines() {
        if (duel != null) {
            duel.gameFacade.stopEngine();
        }
        System.clearProperty(ENGINE);
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void ok() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The duel opened from the report screen with the stand-in engine on both sides, a second a
     * move, while the engine service is out of reach: once its failure dialog shows. The engine's
     * command is kept in {@link #engine}.
     */
    static CynoNexActivity duelWhoseEnginesFailedToStart() throws Exception {
        TestDevice.prepare();
        EngineManager.engines.clear();
        EngineManager.engines.add(new Engine(EngineTest.standInEngine(), "stand-in", false, System.currentTimeMillis()));
        engine = System.getProperty(ENGINE);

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
        CynoNexActivity duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && latest().isShowing() && latest().getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        return duel;
    }

    /** The engine service is out of reach when the duel opens; Cancel, then play once it is back. */
    @Test
    public void playAfterAFailedStartLoadsTheEnginesAndTheDuelGoesOn() throws Exception {
        duel = duelWhoseEnginesFailedToStart();
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.setProperty(ENGINE, engine);
        duel.findViewById(R.id.play).performClick();
        waitFor("the duel's first moves", () -> duel.gameFacade.gameState.board.history.size() >= 2);
    }
}
