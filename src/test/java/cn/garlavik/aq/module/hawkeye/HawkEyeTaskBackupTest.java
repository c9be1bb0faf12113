/*
 * Checks that deleting a task or changing its komi in the task list is still in effect when the
 * saved tasks are read back, with a home folder chosen so each task also gets a copy in that
 * folder's report directory. Each test first calls open, which resets the shared task and engine
 * lists, writes a game file, queues it as a task and opens the list until its one card shows.
 * After each test, stop ends the task's engine and destroys the activity.
 */
package cn.garlavik.aq.module.hawkeye;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.hawkeye2.HawkEyeTasks;
import app.permission.StoragePermissions;
import app.ui.EngineManager;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.settings.SettingsActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J56: a task's copy in the home folder's report folder follows the task, as the next start reads it back. */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeTaskBackupTest {
    /**
     * Set by open; stays null if a test fails before the list is built, which stop allows for.
     */
    private ActivityController<HawkEyeTasksActivity> controller;
    /**
     * The queued task, looked up again after each reload with contains and indexOf.
     */
    private HawkEyeTask task;

    @After
    public void stop() {
        // Each link is checked because a test may end before the task has a parser or an engine.
        if (task != null && task.parser != null && task.parser.engine != null) {
            task.parser.engine.quit();
            task.parser.engine.stopAnalysis();
        }
        if (controller != null) controller.destroy();
    }

    /** The home folder chosen on the settings screen (J75), so the tasks' second copies go to its report folder. */
    private static void chooseHomeFolder() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The home folder entry opens a dialog whose positive button launches the folder picker.
        settings.segmentOfOther.appHomeFolder.performClick();
        TestDevice.waitFor("the folder dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the picker's intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        Uri documents = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments");
        // Answers the picker as if the user chose the primary Documents tree.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(documents));
        // The report directory changes only after the result is handled, so it is polled until it
        // lies under external storage's Documents folder.
        TestDevice.waitFor("the home folder", () -> StoragePaths.reportDir.startsWith(
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Documents/"));
    }

    private void open() throws Exception {
        TestDevice.prepare();
        // The home folder is chosen before the task is added, so the task's copy is written to its
        // report folder.
        chooseHomeFolder();
        HawkEyeTasks.reports.clear();
        EngineManager.engines.clear();
        // Storage permissions are granted before the game file is written and the task added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.storagePermissions);
        File sgf = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "game.sgf");
        Files.write(sgf.toPath(), HawkEyeTasksTest.GAME.getBytes());
        task = HawkEyeTasks.INSTANCE.addTask(sgf.getAbsolutePath(), System.currentTimeMillis());
        EngineManager.engines.add(HawkEyeTasksTest.standInEngine());
        controller = Robolectric.buildActivity(HawkEyeTasksActivity.class).setup();
        // The card may appear after setup returns, so the list is polled until it holds exactly
        // one child.
        TestDevice.waitFor("the task's card", () -> controller.get().recyclerView.getChildCount() == 1);
    }

    /** J56: a deleted task is not listed again when the next start reads the tasks back. */
    @Test
    public void aDeletedTaskStaysDeleted() throws Exception {
        open();
        controller.get().recyclerView.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion's main-thread work finish before the saved tasks are read back.
        shadowOf(Looper.getMainLooper()).idle();
        HawkEyeTasks.loadReports();
        assertFalse(HawkEyeTasks.reports.contains(task));
    }

    /** J56: the komi set in a task's settings is the komi the next start reads back. */
    @Test
    public void theKomiSetIsReadBack() throws Exception {
        open();
        controller.get().recyclerView.getChildAt(0).findViewById(R.id.state).performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.komi)).setText("6.5");
        ((PlusMinusEditText) settings.findViewById(R.id.time_edit)).setNumber(60);
        ((PlusMinusEditText) settings.findViewById(R.id.po_edit)).setNumber(10);
        // Confirms a run with komi 6.5, 60 seconds and 10 playouts per move.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved copy may be written after the click, so every poll reloads the tasks.
        TestDevice.waitFor("the komi read back", () -> {
            HawkEyeTasks.loadReports();
            int index = HawkEyeTasks.reports.indexOf(task);
            // The exact float comparison holds because 6.5 is exactly representable in binary.
            return index >= 0 && HawkEyeTasks.reports.get(index).getKomi() == 6.5f;
        });
    }
}
