package cn.garlavik.aq.module.hawkeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import app.hawkeye2.HawkEyeActionHandler;
import app.hawkeye2.HawkEyeTasks;
import app.permission.StoragePermissions;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J55/J56: a game file picked on the task list (its load button) is queued as the newest task, and read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeLoadGameTest {
    private ActivityController<HawkEyeTasksActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.destroy();
    }

    private String cardName(int position) {
        return ((TextView) controller.get().recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.game_name)).getText().toString();
    }

    @Test
    public void aPickedGameIsListedFirst() throws Exception {
        TestDevice.prepare();
        HawkEyeTasks.reports.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.storagePermissions);
        File older = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "older.sgf");
        Files.write(older.toPath(), "(;GM[1]SZ[19];B[pd])".getBytes());
        HawkEyeTasks.INSTANCE.addTask(older.getAbsolutePath(), System.currentTimeMillis() - 60000);
        controller = Robolectric.buildActivity(HawkEyeTasksActivity.class).setup();
        TestDevice.waitFor("the older task's card", () -> controller.get().recyclerView.getChildCount() == 1);

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.sgf");
        Files.write(picked.toPath(), "(;GM[1]SZ[19];B[dd];W[pp])".getBytes());
        // What the file picker hands back.
        new HawkEyeActionHandler(controller.get(), 5).invoke(picked.getAbsolutePath());
        TestDevice.waitFor("the picked game's card", () -> controller.get().recyclerView.getChildCount() == 2);
        assertEquals("picked", cardName(0));
        assertEquals("older", cardName(1));

        // J56: its task is read back at the next start (StartupTask 6 reads the task files; the
        // record's copy stays out of the task files' folder).
        HawkEyeTask task = HawkEyeTasks.reports.get(0);
        HawkEyeTasks.reports.clear();
        HawkEyeTasks.loadReports();
        assertTrue(HawkEyeTasks.reports.contains(task));
    }
}
