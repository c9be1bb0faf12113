package cn.garlavik.aq.module.cynonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.garlavik.aq.module.cynonex.DuelRestartTest.ok;
import static cn.garlavik.aq.TestDevice.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pager.ViewListPagerAdapter;
import app.game.SgfNode2;
import app.ui.EngineManager;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.view.PlusMinusEditText;
import com.kyleduo.switchbutton.SwitchButton;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J58: two engines play each other. The duel settings are opened from the report screen's duel
 * button (the game menu's entry reports an analytics event first, which needs the app's native
 * library); both sides are the stand-in engine behind the rented-engine client.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDuelTest {
    private static File model;
    private HawkEyeReportActivity report;
    private CynoNexActivity duel;

    @After
    public void stopTheEngines() {
        if (duel != null) {
            duel.gameFacade.stopEngine();
        }
    }


    /** The given seconds per move for the side whose speed button this is. */
    private static void secondsPerMove(AlertDialog settings, int speedButton, int seconds) {
        settings.findViewById(speedButton).performClick();
        AlertDialog speed = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PlusMinusEditText) speed.findViewById(R.id.max_think_time)).setNumber(seconds);
        ok();
    }

    /** Lets the app run for a while with nothing to wait for. */
    private static void runFor(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        waitFor("the time to pass", () -> System.currentTimeMillis() > until);
    }

    private int moves() {
        return duel.gameFacade.gameState.board.history.size();
    }

    /** The duel settings opened from the report screen, with the stand-in engine as the one engine saved. */
    private AlertDialog duelSettingsFromTheReport() throws Exception {
        return duelSettingsFromTheReport(null);
    }

    /** The same, with the report screen opened on the given record (null: the report's own start). */
    private AlertDialog duelSettingsFromTheReport(String record) throws Exception {
        TestDevice.prepare();
        // One model file for the class: the settings dialog offers the engines of the last duel,
        // which it keeps in a file.
        if (model == null) {
            model = File.createTempFile("model", ".bin.gz");
            Files.write(model.toPath(), new byte[] {1});
        }
        System.setProperty("talmetro.engine", "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath());
        System.setProperty("talmetro.model", model.getAbsolutePath());
        RemoteKataConfig config = new RemoteKataConfig();
        config.mUserName = "user";
        config.mPassword = "secret";
        config.mPlatform = "all";
        config.mWeight = model.getName();
        EngineManager.engines.clear();
        EngineManager.engines.add(new Engine(config, "stand-in", false, System.currentTimeMillis()));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), HawkEyeReportActivity.class);
        if (record != null) {
            File file = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "duel.sgf");
            Files.write(file.toPath(), record.getBytes("UTF-8"));
            open.putExtra("KEY_PATH", file.getAbsolutePath());
        }
        report = Robolectric.buildActivity(HawkEyeReportActivity.class, open).setup().get();
        waitFor("the report's game", () -> report.gameFacade.gameState.getGame() != null);
        if (record != null) {
            report.findViewById(R.id.last).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        report.findViewById(R.id.duel).performClick();
        ok();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bothEnginesPlayInTurnUntilPaused() throws Exception {
        AlertDialog settings = duelSettingsFromTheReport();
        settings.findViewById(R.id.black_more_settings_layout).performClick(); // the speed panes unfold
        settings.findViewById(R.id.white_more_settings_layout).performClick();
        secondsPerMove(settings, R.id.black_play_speed, 2);
        secondsPerMove(settings, R.id.white_play_speed, 2);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(CynoNexActivity.class.getName(), started.getComponent().getClassName());
        CynoNexConfig chosen = (CynoNexConfig) started.getSerializableExtra("KEY_CONFIG");
        assertEquals("stand-in", chosen.getBlackEngine().getName());
        assertEquals(2, chosen.getWhiteMaxThinkTime());

        duel = Robolectric.buildActivity(CynoNexActivity.class, started).setup().get();
        waitFor("both engines", () -> duel.gameFacade.gameState.isEngineReady());
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the engines' settings", () -> !loading.isShowing());
        runFor(3000);
        assertEquals("the duel waits for its play button", 0, moves());

        // Each side thinks its time from the press (its clock ran out while the duel waited).
        long play = System.currentTimeMillis();
        duel.findViewById(R.id.play).performClick();
        waitFor("the first move", () -> moves() >= 1);
        assertTrue(System.currentTimeMillis() - play >= 900);
        waitFor("three moves", () -> moves() >= 3);
        // Black and white take turns in the record of the duel.
        SgfNode2 first = duel.gameFacade.gameState.getGame().root.getNext();
        assertTrue(first.isBlack());
        assertTrue(first.getNext().isWhite());
        assertTrue(first.getNext().getNext().isBlack());

        // The play button pauses the duel: once the move in progress is in, no more follow.
        duel.findViewById(R.id.play).performClick();
        waitFor("the pause", () -> !duel.gameFacade.gameState.engine.analysing.get());
        runFor(2500);
        int paused = moves();
        runFor(2500);
        assertEquals(paused, moves());
        long again = System.currentTimeMillis();
        duel.findViewById(R.id.play).performClick();
        waitFor("the move after the pause", () -> moves() > paused);
        assertTrue(System.currentTimeMillis() - again >= 900);
    }

    /** A duel from the report's position starts on it: the engines' start leaves its last move on the board. */
    @Test
    public void aDuelFromThePositionKeepsItsMovesWhenTheEnginesStart() throws Exception {
        duelSettingsFromTheReport("(;GM[1]FF[4]SZ[19]KM[7.5];B[pd];W[dp];B[pp])")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor("both engines", () -> duel.gameFacade.gameState.isEngineReady());
        // The loading dialog closes after the engines' ready refresh has run.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the engines' settings", () -> !loading.isShowing());
        assertEquals(3, duel.gameFacade.gameState.getCurrentNode().getMoveNo());
        assertEquals(3, moves());

        // Leaving with Review keeps the duel's record and opens it on the game screen.
        duel.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent review = shadowOf(duel).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), review.getComponent().getClassName());
        String kept = new String(Files.readAllBytes(new File(review.getData().getPath()).toPath()), "UTF-8");
        assertTrue(kept, kept.contains("B[pd]") && kept.contains("W[dp]") && kept.contains("B[pp]"));
    }

    /** Cancelling the engines' loading asks whether to leave the duel; OK leaves it. */
    @Test
    public void cancellingTheLoadingAsksToLeaveTheDuel() throws Exception {
        duelSettingsFromTheReport().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        loading.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the leave question", ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
        ok();
        assertTrue("OK leaves the duel", duel.isFinishing());
    }

    @Test
    public void aDuelNotFromThePositionStartsOnAnEmptyBoardNamedForTheEngines() throws Exception {
        AlertDialog settings = duelSettingsFromTheReport();
        ((SwitchButton) settings.findViewById(R.id.start_current)).setChecked(false);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        assertNull(started.getStringExtra("KEY_PATH"));

        duel = Robolectric.buildActivity(CynoNexActivity.class, started).setup().get();
        waitFor("the new game", () -> duel.gameFacade.gameState.getGame() != null
                && "stand-in".equals(duel.gameFacade.gameState.getGame().getProperty("PB")));
        assertEquals("stand-in", duel.gameFacade.gameState.getGame().getProperty("PW"));
        assertEquals(0, moves());
        // Both names, captures and clocks show in the player bar, and the score panel's choices beside each other.
        duel.findViewById(R.id.score_panel).setVisibility(android.view.View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.black_name, R.id.black_capture, R.id.white_name, R.id.white_capture,
                R.id.territory_estimate, R.id.counting_score, R.id.confirm_result, R.id.continue_play}) {
            assertTrue(duel.getResources().getResourceEntryName(id), cn.garlavik.aq.TestDevice.acrossTheScreen(duel.findViewById(id)));
        }
    }

    /**
     * J58: turning the device goes on with the duel on the same screen (the screen rearranges
     * itself in onConfigurationChanged); a screen built again would stop the engines and start
     * over on an empty board.
     */
    @Test
    public void aDuelGoesOnWhenTheScreenIsTurned() throws Exception {
        duelSettingsFromTheReport().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<CynoNexActivity> screen =
                Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup();
        duel = screen.get();
        waitFor("both engines", () -> duel.gameFacade.gameState.isEngineReady());
        duel.findViewById(R.id.play).performClick();
        waitFor("two moves", () -> moves() >= 2);

        Configuration turned = new Configuration(duel.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = duel.getResources().getConfiguration().screenHeightDp;
        turned.screenHeightDp = duel.getResources().getConfiguration().screenWidthDp;
        screen.configurationChange(turned);
        CynoNexActivity shown = screen.get();
        assertTrue(shown.gameFacade.gameState.board.history.size() >= 2);
        duel = shown;
        int before = moves();
        waitFor("the next move", () -> moves() > before);
    }

    /** J58: the eye button hides the duel board's heat map, and a second tap shows it again. */
    @Test
    public void theEyeButtonHidesAndShowsTheHeatMap() throws Exception {
        duelSettingsFromTheReport().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor("both engines", () -> duel.gameFacade.gameState.isEngineReady());
        android.view.View eye = duel.findViewById(R.id.eye);
        android.view.View heatMap = duel.findViewById(R.id.heat_map);
        eye.performClick();
        assertTrue(eye.isSelected());
        assertEquals(android.view.View.GONE, heatMap.getVisibility());
        eye.performClick();
        assertFalse(eye.isSelected());
        assertEquals(android.view.View.VISIBLE, heatMap.getVisibility());
    }

    /** The report's duel dialog set for a new 9x9 game with two handicap stones, both speed panes open, black at one second a move. */
    private AlertDialog handicapDuelSettings() throws Exception {
        AlertDialog settings = duelSettingsFromTheReport();
        ((SwitchButton) settings.findViewById(R.id.start_current)).setChecked(false);
        ((PlusMinusEditText) settings.findViewById(R.id.size)).setNumber(9);
        ((android.widget.Spinner) settings.findViewById(R.id.handicap)).setSelection(1); // two stones
        settings.findViewById(R.id.black_more_settings_layout).performClick();
        settings.findViewById(R.id.white_more_settings_layout).performClick();
        secondsPerMove(settings, R.id.black_play_speed, 1);
        return settings;
    }

    /**
     * J58: a handicap duel on a new 9x9 board: the engines are told the handicap stones, so no
     * candidate the variations tab lists lies on one (engines that never heard of them offer those
     * points and the duel stops when one is chosen); white moves first, and with white's own
     * limits: three seconds for white against one for black, the time its first move's comment
     * gives is white's.
     */
    @Test
    public void aHandicapDuelsEnginesKnowItsStonesAndWhiteMovesFirstInItsOwnTime() throws Exception {
        AlertDialog settings = handicapDuelSettings();
        settings.findViewById(R.id.white_play_speed).performClick();
        ((PlusMinusEditText) ShadowDialog.getLatestDialog().findViewById(R.id.max_think_time)).setNumber(3);
        ok();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor("both engines", () -> duel.gameFacade.gameState.isEngineReady());
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the engines' settings", () -> !loading.isShowing());

        duel.findViewById(R.id.play).performClick();
        waitFor("white's candidates", () -> !duel.segmentOfVariation.moves.items.isEmpty());
        for (Object row : new java.util.ArrayList<Object>(duel.segmentOfVariation.moves.items)) {
            if (row instanceof cn.garlavik.aq.core.analyser.AnalyseMove) {
                String move = ((cn.garlavik.aq.core.analyser.AnalyseMove) row).mCoordinate;
                assertTrue(move, !move.equals("C3") && !move.equals("G7"));
            }
        }
        waitFor("white's first move", () -> moves() >= 1);
        SgfNode2 first = duel.gameFacade.gameState.getGame().root.getNext();
        assertTrue(first.isWhite());
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("([0-9.]+) ").matcher(first.getProperty("C"));
        assertTrue(first.getProperty("C"), time.find() && Float.parseFloat(time.group(1)) >= 2.0f);
    }

    @Test
    public void theLogTabShowsTheLinesOfTheEngines() throws Exception {
        duelSettingsFromTheReport().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        duel = Robolectric.buildActivity(CynoNexActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        waitFor("both engines", () -> duel.gameFacade.gameState.isEngineReady());

        // One page for each tab title; the fourth is the log tab.
        ViewListPagerAdapter pages = (ViewListPagerAdapter) duel.viewPager.getAdapter();
        assertEquals(CynoNexActivity.TAB_TITLES.length, pages.getCount());
        duel.viewPager.setCurrentItem(3);
        RecyclerView list = ((android.view.View) pages.pages.get(3)).findViewById(R.id.list);
        waitFor("a row in the log tab", () -> list.getChildCount() > 0);
        Pair first = (Pair) duel.segmentOfLog.dataSource.items.get(0);
        assertEquals(first.first, ((TextView) list.getChildAt(0)).getText().toString());
    }
}
