/*
 * Writes one-move game records and task files into the report directories, then has loadReports
 * rebuild the task list from those files. Each task file is named by its timestamp and holds the
 * task as Gson JSON. One file holds two objects written back to back, and one task points at a
 * game file that is never written.
 */
package app.hawkeye2;

import static org.junit.Assert.assertEquals;

import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J56: the task list a new start reads back from the stored task files. */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeTasksLoadTest {

    private static File game(String name) throws Exception {
        File sgf = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), name);
        Files.write(sgf.toPath(), "(;GM[1]SZ[19];B[pd])".getBytes());
        return sgf;
    }

    /**
     * The file name is the timestamp in decimal, so 100L becomes a file named "100".
     */
    private static void store(long timestamp, String text) throws Exception {
        Files.write(new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_REPORTS_V2), String.valueOf(timestamp)).toPath(),
                text.getBytes("UTF-8"));
    }

    @Test
    public void storedTasksAreListedNewestFirstWithoutThoseWhoseGameIsGone() throws Exception {
        // Runs before any storage path is read or written.
        TestDevice.prepare();
        HawkEyeTask older = new HawkEyeTask(game("older.sgf").getAbsolutePath(), 100L);
        HawkEyeTask rewritten = new HawkEyeTask(game("rewritten.sgf").getAbsolutePath(), 200L);
        // Only the path is built here; no file is written there, so this task's game does not
        // exist.
        HawkEyeTask gone = new HawkEyeTask(new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "gone.sgf").getAbsolutePath(), 300L);
        store(100L, HawkEyeTasks.gson.toJson(older));
        // A file written twice over holds both objects back to back: the last one counts.
        store(200L, HawkEyeTasks.gson.toJson(new HawkEyeTask(older.mFile, 200L)) + HawkEyeTasks.gson.toJson(rewritten));
        store(300L, HawkEyeTasks.gson.toJson(gone));

        HawkEyeTasks.loadReports();
        // Expected order is timestamp 200 before 100. The task stored at 300 is left out because
        // its game file is missing, and file 200 yields only its last object.
        assertEquals(Arrays.asList(rewritten, older), HawkEyeTasks.reports);
        assertEquals("rewritten", HawkEyeTasks.reports.get(0).getGameName());
    }
}
