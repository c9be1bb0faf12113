package cn.garlavik.aq.module.cynonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import app.client.CommonUtilsKt;
import app.prefs.PreferenceUtil;
import app.ui.EngineManager;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J58: the settings of a duel on a new board, as the game menu's duel entry opens them (that entry
 * reports an analytics event first, which needs the app's native library, so the test opens the
 * dialog it opens); no engine is started here.
 */
@RunWith(RobolectricTestRunner.class)
public class DuelSettingsTest {
    private HawkEyeReportActivity screen;

    private static Engine engine(String name, String user) {
        RemoteKataConfig config = new RemoteKataConfig();
        config.mUserName = user;
        config.mPlatform = "all";
        return new Engine(config, name, false, System.currentTimeMillis());
    }

    /** The duel settings on a new board, with the engine "stand-in" listed first and then the engines named in more. */
    private AlertDialog newBoardDuelSettings(String... more) throws Exception {
        EngineManager.engines.clear();
        EngineManager.engines.add(engine("stand-in", "user"));
        for (String name : more) {
            EngineManager.engines.add(engine(name, name));
        }
        screen = Robolectric.buildActivity(HawkEyeReportActivity.class).setup().get();
        for (int i = 0; i < 600 && screen.gameFacade.gameState.getGame() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        CommonUtilsKt.showEngineDuelSettings(screen, screen.gameFacade, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHandicapsAreOfferedAndTheDefaultRuleIsTheDuelsRule() throws Exception {
        TestDevice.prepare();
        // Chinese rules by default (not this locale's own default): the dialog proposes them with their komi.
        PreferenceUtil.putInt(0, "KEY_DEFAULT_RULE");
        AlertDialog settings = newBoardDuelSettings();
        Spinner handicap = settings.findViewById(R.id.handicap);
        assertEquals(screen.getResources().getStringArray(R.array.handicap).length, handicap.getCount());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CynoNexConfig chosen = (CynoNexConfig) shadowOf(screen).getNextStartedActivity().getSerializableExtra("KEY_CONFIG");
        assertEquals("chinese", chosen.getRule());
        assertEquals(7.5f, chosen.getKomi(), 0.001f);
    }

    /** J58: the komi typed in the settings is the duel's. */
    @Test
    public void theTypedKomiIsTheDuels() throws Exception {
        TestDevice.prepare();
        AlertDialog settings = newBoardDuelSettings();
        ((EditText) settings.findViewById(R.id.komi)).setText("6.5");
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CynoNexConfig chosen = (CynoNexConfig) shadowOf(screen).getNextStartedActivity().getSerializableExtra("KEY_CONFIG");
        assertEquals(6.5f, chosen.getKomi(), 0.001f);
    }

    /** J58: the engine picked in a side's list is the engine that plays that side. */
    @Test
    public void theEnginePickedForWhiteIsTheDuels() throws Exception {
        TestDevice.prepare();
        AlertDialog settings = newBoardDuelSettings("second");
        // Picked as on a device: the spinner lays out and reports its selected row's view
        // (Robolectric's own shortcut reports no view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) settings.findViewById(R.id.white_engine)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CynoNexConfig chosen = (CynoNexConfig) shadowOf(screen).getNextStartedActivity().getSerializableExtra("KEY_CONFIG");
        assertEquals("second", chosen.getWhiteEngine().getName());
        assertEquals("stand-in", chosen.getBlackEngine().getName());
    }

    /** J58: each engine's speed and style panes open with its "more settings" row, folded at first. */
    @Test
    public void eachEnginesSpeedAndStyleOpenWithItsMoreSettingsRow() throws Exception {
        TestDevice.prepare();
        AlertDialog settings = newBoardDuelSettings();
        int[][] sides = {
            {R.id.black_more_settings_layout, R.id.black_play_speed_layout, R.id.black_style_layout},
            {R.id.white_more_settings_layout, R.id.white_play_speed_layout, R.id.white_style_layout}};
        for (int[] side : sides) {
            // Folded at first (the row is not selected), the first tap unfolds both.
            assertEquals(android.view.View.GONE, settings.findViewById(side[1]).getVisibility());
            assertEquals(android.view.View.GONE, settings.findViewById(side[2]).getVisibility());
            settings.findViewById(side[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(android.view.View.VISIBLE, settings.findViewById(side[1]).getVisibility());
            assertEquals(android.view.View.VISIBLE, settings.findViewById(side[2]).getVisibility());
        }
    }

    /** J58: a duel from the current position hands over that position in a file named after the record it was opened from. */
    @Test
    public void theCurrentPositionGoesToTheDuelUnderTheRecordsName() throws Exception {
        TestDevice.prepare();
        EngineManager.engines.clear();
        EngineManager.engines.add(new Engine(new RemoteKataConfig(), "stand-in", false, System.currentTimeMillis()));
        org.robolectric.android.controller.ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp])");
        CommonUtilsKt.showEngineDuelSettings(game, game.gameFacade, true);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String path = shadowOf(game).getNextStartedActivity().getStringExtra("KEY_PATH");
        assertTrue(path, new java.io.File(path).getName().startsWith("record_"));
        controller.destroy();
    }
}
