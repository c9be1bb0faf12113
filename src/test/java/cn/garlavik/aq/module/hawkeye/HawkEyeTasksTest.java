package cn.garlavik.aq.module.hawkeye;

import static cn.garlavik.aq.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.hawkeye2.HawkEyeTasks;
import app.permission.StoragePermissions;
import app.ui.EngineManager;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.view.PlusMinusEditText;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J56: the task list runs a queued game through the engine (the stand-in, over the rented-engine
 * client): the settings dialog starts it, the card follows it, and it can be paused, resumed,
 * deleted and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeTasksTest {
    static final String GAME = "(;GM[1]FF[4]SZ[19]KM[7.5]PB[Black]PW[White]RE[B+R];B[pd];W[dp];B[pp];W[dd])";

    private ActivityController<HawkEyeTasksActivity> controller;
    private HawkEyeTask task;

    @After
    public void stopTheEngine() {
        if (task != null && task.parser != null && task.parser.engine != null) {
            task.parser.engine.quit();
            task.parser.engine.stopAnalysis();
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    /** An engine entry as the add-engine dialog saves it; the program it names is the stand-in. */
    static Engine standInEngine() throws Exception {
        File model = File.createTempFile("model", ".bin.gz");
        Files.write(model.toPath(), new byte[] {1});
        System.setProperty("talmetro.engine", "python3 " + new File("stubs/engine/standin_engine.py").getAbsolutePath());
        System.setProperty("talmetro.model", model.getAbsolutePath());
        RemoteKataConfig config = new RemoteKataConfig();
        config.mUserName = "user";
        config.mPassword = "secret";
        config.mPlatform = "all";
        config.mWeight = model.getName();
        return new Engine(config, "stand-in", false, System.currentTimeMillis());
    }

    /** A game queued as the hawk-eye dialog queues it, the stand-in engine saved, the task list open. */
    private File queueAndOpenList() throws Exception {
        TestDevice.prepare();
        // The task list and the engines are process-wide: a new test starts with none.
        HawkEyeTasks.reports.clear();
        EngineManager.engines.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.storagePermissions);
        File sgf = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "game.sgf");
        Files.write(sgf.toPath(), GAME.getBytes());
        task = HawkEyeTasks.INSTANCE.addTask(sgf.getAbsolutePath(), System.currentTimeMillis());
        EngineManager.engines.add(standInEngine());
        controller = Robolectric.buildActivity(HawkEyeTasksActivity.class).setup();
        waitFor("the task's card", () -> controller.get().recyclerView.getChildCount() == 1);
        return sgf;
    }

    private <T extends View> T cardView(int id) {
        return controller.get().recyclerView.getChildAt(0).findViewById(id);
    }

    private String text(int id) {
        return this.<TextView>cardView(id).getText().toString();
    }

    private String string(int id) {
        return controller.get().getString(id);
    }

    /** Taps the card's state button and confirms the settings dialog with these limits per move. */
    private void analyse(int seconds, int playouts) {
        cardView(R.id.state).performClick();
        confirmSettings(seconds, playouts);
    }

    private void confirmSettings(int seconds, int playouts) {
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PlusMinusEditText) settings.findViewById(R.id.time_edit)).setNumber(seconds);
        ((PlusMinusEditText) settings.findViewById(R.id.po_edit)).setNumber(playouts);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(settings.isShowing());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRunStoresEachPositionsWinRateAndShowsTheReport() throws Exception {
        File sgf = queueAndOpenList();
        assertEquals("game", text(R.id.game_name));
        assertEquals("0 / 5", text(R.id.progress));
        assertEquals(string(R.string.analyze), text(R.id.state));

        // The run is set up for Japanese rules and a komi of 6.5.
        cardView(R.id.state).performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) settings.findViewById(R.id.rule)).setSelection(1);
        ((EditText) settings.findViewById(R.id.komi)).setText("6.5");
        confirmSettings(60, 10);
        waitFor("the end of the run", () -> task.isDone() && string(R.string.open).equals(text(R.id.state)));
        assertEquals(controller.get().getResources().getStringArray(R.array.rule)[1], text(R.id.rule));
        assertEquals("6.5", text(R.id.komi));
        assertEquals(View.GONE, cardView(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, cardView(R.id.report).getVisibility());
        assertTrue(text(R.id.report), text(R.id.report).contains("AI"));

        // Every position of the main line holds the engine's win rate, lead and playouts.
        SgfGame stored = SgfConverter.readSgf(new FileInputStream(sgf), "UTF-8");
        assertEquals("japanese", stored.getRule());
        assertEquals(6.5f, stored.getKomi(), 0.001f);
        assertTrue(stored.getWinRate() > 0 && stored.getWinRate() < 1);
        int moves = 0;
        for (SgfNode2 node = stored.root.getNext(); node != null; node = node.getNext(), moves++) {
            assertTrue(node.getWinRate() > 0 && node.getWinRate() < 1);
            assertFalse(node.getProperty("TP").isEmpty());
        }
        assertEquals(4, moves);

        // The open button shows the report of the game.
        cardView(R.id.state).performClick();
        Intent report = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HawkEyeReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(sgf.getAbsolutePath(), report.getStringExtra("KEY_PATH"));
    }

    @Test
    public void aRunPausesAndResumes() throws Exception {
        queueAndOpenList();
        // Two seconds per position: the pause comes on the first one.
        analyse(2, 1000000);
        waitFor("the running task", () -> string(R.string.pause).equals(text(R.id.state)));

        cardView(R.id.state).performClick();
        assertEquals(string(R.string.resume), text(R.id.state));
        assertFalse(task.parser.engine.analysing.get());

        cardView(R.id.state).performClick();
        waitFor("the resumed task", () -> task.parser.engine != null && task.parser.engine.analysing.get()
                && string(R.string.pause).equals(text(R.id.state)));
        // The resumed run goes on through the game to its end.
        waitFor("the end of the resumed run", () -> task.isDone() && string(R.string.open).equals(text(R.id.state)));
    }

    @Test
    public void aDeletedTaskLeavesTheListAndItsFile() throws Exception {
        queueAndOpenList();
        File stored = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_REPORTS_V2), String.valueOf(task.mTimestamp));
        assertTrue(stored.exists());

        cardView(R.id.delete).performClick();
        confirm();
        assertEquals(0, controller.get().recyclerView.getChildCount());
        assertFalse(HawkEyeTasks.reports.contains(task));
        assertFalse(stored.exists());
        // The next start does not load it again.
        HawkEyeTasks.loadReports();
        assertFalse(HawkEyeTasks.reports.contains(task));
    }
}
