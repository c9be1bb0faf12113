package cn.garlavik.aq.module.hawkeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analyser.AnalyseThread;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.hawkeye2.HawkEyeTasks;
import app.permission.StoragePermissions;
import app.ui.EngineManager;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.view.PlusMinusEditText;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J56/J57: the task list's edge cases: a running task deleted, a paused one found again, a reset one run again, a game with no moves. */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeTaskEdgeTest {
    private ActivityController<HawkEyeTasksActivity> controller;
    private HawkEyeTask task;
    private AnalyseThread engine;

    @After
    public void stop() {
        if (engine != null) {
            engine.quit();
            engine.stopAnalysis();
        }
        if (controller != null) controller.destroy();
    }

    /** The game queued as a task, the stand-in engine saved, the task list open. */
    private void open(String game) throws Exception {
        TestDevice.prepare();
        HawkEyeTasks.reports.clear();
        EngineManager.engines.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.storagePermissions);
        File sgf = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "game.sgf");
        Files.write(sgf.toPath(), game.getBytes());
        task = HawkEyeTasks.INSTANCE.addTask(sgf.getAbsolutePath(), System.currentTimeMillis());
        EngineManager.engines.add(HawkEyeTasksTest.standInEngine());
        openList();
    }

    private void openList() throws InterruptedException {
        controller = Robolectric.buildActivity(HawkEyeTasksActivity.class).setup();
        TestDevice.waitFor("the task's card", () -> controller.get().recyclerView.getChildCount() == 1);
    }

    private <T extends View> T card(int id) {
        return controller.get().recyclerView.getChildAt(0).findViewById(id);
    }

    private boolean shows(int id, int text) {
        return controller.get().getString(text).equals(this.<TextView>card(id).getText().toString());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the settings dialog showing with these limits per move. */
    private static void settings(int seconds, int playouts) {
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((PlusMinusEditText) settings.findViewById(R.id.time_edit)).setNumber(seconds);
        ((PlusMinusEditText) settings.findViewById(R.id.po_edit)).setNumber(playouts);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Starts a run that stays on its first position and waits until it analyses. */
    private void runLong() throws InterruptedException {
        card(R.id.state).performClick();
        settings(600, 1000000);
        TestDevice.waitFor("the running task", () -> shows(R.id.state, R.string.pause));
        engine = task.parser.engine;
    }

    /** J56: deleting a task while it runs stops its engine. */
    @Test
    public void aRunningTaskDeletedStopsItsEngine() throws Exception {
        open(HawkEyeTasksTest.GAME);
        runLong();
        card(R.id.delete).performClick();
        confirm();
        assertEquals(0, controller.get().recyclerView.getChildCount());
        TestDevice.waitFor("the engine's end", () -> !engine.isRunning());
        assertFalse(engine.analysing.get());
    }

    /** J56: a paused task is still paused when the list is opened again, and resumes from there. */
    @Test
    public void aPausedTaskResumesAfterTheListIsReopened() throws Exception {
        open(HawkEyeTasksTest.GAME);
        runLong();
        card(R.id.state).performClick();
        controller.destroy();
        openList();
        assertTrue(shows(R.id.state, R.string.resume));
        card(R.id.state).performClick();
        TestDevice.waitFor("the resumed task", () -> shows(R.id.state, R.string.pause));
        assertTrue(engine.analysing.get());
    }

    /** J56: opening the list again while the task's engine still starts keeps that engine on the task. */
    @Test
    public void anEngineStillStartingIsKeptWhenTheListIsOpenedAgain() throws Exception {
        open(HawkEyeTasksTest.GAME);
        String command = System.getProperty("talmetro.engine");
        File slow = File.createTempFile("slow", ".sh");
        Files.write(slow.toPath(), ("sleep 2; exec " + command + " \"$@\"").getBytes());
        System.setProperty("talmetro.engine", "sh " + slow.getAbsolutePath());
        try {
            card(R.id.state).performClick();
            settings(60, 10);
            engine = task.parser.engine;
            controller.destroy();
            openList();
            assertSame(engine, task.parser.engine);
            TestDevice.waitFor("the end of the run", task::isDone);
        } finally {
            System.setProperty("talmetro.engine", command);
        }
    }

    /** J56: a finished task that is reset starts again and runs to its end a second time. */
    @Test
    public void aResetTaskRunsAgainToItsEnd() throws Exception {
        open(HawkEyeTasksTest.GAME);
        card(R.id.state).performClick();
        settings(60, 10);
        TestDevice.waitFor("the end of the run", () -> shows(R.id.state, R.string.open));
        assertEquals(View.VISIBLE, card(R.id.reanalyze).getVisibility());
        card(R.id.reanalyze).performClick();
        confirm();
        // The counters start again, the card offers a new run and the settings dialog asks for it.
        assertFalse(task.isDone());
        TestDevice.waitFor("the card", () -> shows(R.id.state, R.string.analyze));
        assertEquals(View.GONE, card(R.id.reanalyze).getVisibility());
        settings(60, 10);
        TestDevice.waitFor("the end of the second run", () -> task.isDone() && shows(R.id.state, R.string.open));
        engine = task.parser.engine;
        assertTrue(shows(R.id.state, R.string.open));
    }

    /** J57: a game with no moves is analysed at its one position and opens its report; J56: its settings start on its rules, and an emptied komi is 7.5. */
    @Test
    public void aGameWithNoMovesHasAReport() throws Exception {
        open("(;GM[1]FF[4]SZ[19]KM[6.5]RU[japanese]PB[Black]PW[White])");
        assertEquals("0 / 1", this.<TextView>card(R.id.progress).getText().toString());
        card(R.id.state).performClick();
        // The rule the game was recorded under, Japanese, is the one picked.
        assertEquals(1, ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.rule)).getSelectedItemPosition());
        // A komi field left empty runs the task with a komi of 7.5.
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.komi)).setText("");
        settings(60, 10);
        TestDevice.waitFor("the end of the run", () -> task.isDone() && shows(R.id.state, R.string.open));
        engine = task.parser.engine;
        assertEquals(View.VISIBLE, card(R.id.report).getVisibility());
        assertEquals("7.5", this.<TextView>card(R.id.komi).getText().toString());

        card(R.id.state).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        HawkEyeReportActivity report = Robolectric.buildActivity(HawkEyeReportActivity.class, open).setup().get();
        TestDevice.waitFor("the report", () -> report.segmentOfOverview.overviewText.getText().length() > 0);
        assertEquals("Black", report.segmentOfInfoBar.blackNameView.getText().toString());
    }

    /** J56: more tasks than the list's first page of 6 are all listed once the list is scrolled to its end. */
    @Test
    public void tasksPastTheFirstPageShowAsTheListScrolls() throws Exception {
        TestDevice.prepare();
        HawkEyeTasks.reports.clear();
        File sgf = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "game.sgf");
        Files.write(sgf.toPath(), HawkEyeTasksTest.GAME.getBytes());
        long now = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) HawkEyeTasks.INSTANCE.addTask(sgf.getAbsolutePath(), now + i);
        controller = Robolectric.buildActivity(HawkEyeTasksActivity.class).setup();
        var list = controller.get().recyclerView;
        TestDevice.waitFor("the first page", () -> list.getAdapter().getItemCount() >= 6);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestDevice.waitFor("every task", () -> list.getAdapter().getItemCount() == 8);
    }
}
