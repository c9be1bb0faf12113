package cn.garlavik.aq.module.hawkeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.hawkeye2.HawkEyeTasks;
import app.permission.StoragePermissions;
import app.prefs.PreferenceUtil;
import app.ui.DialogHelper;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J55: the game on the board is queued as a hawk-eye task. The game menu's hawk-eye item reports
 * an analytics event before it opens the dialog (the app's native library is not to be had here),
 * so the test opens the dialog that item opens, on the game screen, with the game and its node.
 */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeQueueTest {

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * The game screen with two moves played and stepped back the given number of times (the
     * toolbar's previous button), the hawk-eye dialog shown for its current node.
     */
    private static GameActivity gameWithTwoMovesAndTheDialog(int stepsBack) throws InterruptedException {
        Intent next = TestDevice.agreedStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.storagePermissions);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        // The last game is restored in the background before the board takes moves.
        idle(40);
        GameController facade = game.gameFacade;
        assertTrue(facade.canPlaceStone(new Intersection(15, 3)));
        assertTrue(facade.canPlaceStone(new Intersection(3, 15)));
        for (int i = 0; i < stepsBack; i++) {
            TestDevice.touch(game.findViewById(R.id.undo), 5, 5);
            idle(2);
        }
        DialogHelper.showHawkEyeTaskDialog(game, facade.gameState.getGame(), facade.gameState.getCurrentNode());
        return game;
    }

    /** Confirms the dialog and waits until the task is queued (the list also holds the tasks found at the start). */
    private static void okAndWait() throws InterruptedException {
        int before = HawkEyeTasks.reports.size();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.waitFor("the queued task", () -> HawkEyeTasks.reports.size() != before);
        // The task is written, then the toast and the list follow.
        TestDevice.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before + 1, HawkEyeTasks.reports.size());
    }

    @Test
    public void theGameIsStoredAsATaskAndListed() throws Exception {
        GameActivity game = gameWithTwoMovesAndTheDialog(0);
        okAndWait();
        assertEquals(game.getString(R.string.toast_hawk_success), ShadowToast.getTextOfLatestToast());

        // The game's line through the node is saved in the report folder, the task beside the other tasks.
        HawkEyeTask task = HawkEyeTasks.reports.get(0);
        File sgf = new File(task.mFile);
        assertEquals(new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS)), sgf.getParentFile());
        assertTrue(sgf.getName(), sgf.getName().endsWith(".sgf"));
        SgfGame saved = SgfConverter.readSgf(new FileInputStream(sgf), "UTF-8");
        assertEquals("pd", saved.root.getNext().getProperty("B"));
        assertEquals("dp", saved.root.getNext().getNext().getProperty("W"));
        String stored = new String(Files.readAllBytes(
                new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_REPORTS_V2), String.valueOf(task.mTimestamp)).toPath()), "UTF-8");
        assertTrue(stored, stored.contains(sgf.getName()));

        // The task list opens (the box was left checked) and shows the task's card.
        Intent list = shadowOf(game).getNextStartedActivity();
        assertEquals(HawkEyeTasksActivity.class.getName(), list.getComponent().getClassName());
        HawkEyeTasksActivity tasks = Robolectric.buildActivity(HawkEyeTasksActivity.class, list).setup().get();
        for (int i = 0; i < 60 && tasks.recyclerView.getChildCount() == 0; i++) {
            idle(1);
        }
        assertEquals(task.getGameName(), ((TextView) tasks.recyclerView.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        assertEquals("0 / 3", ((TextView) tasks.recyclerView.getChildAt(0).findViewById(R.id.progress)).getText().toString());
        assertEquals(tasks.getString(R.string.analyze), ((TextView) tasks.recyclerView.getChildAt(0).findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void anUncheckedBoxQueuesWithoutOpeningTheList() throws Exception {
        GameActivity game = gameWithTwoMovesAndTheDialog(0);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.enter_hawk_eyes_check)).setChecked(false);
        okAndWait();
        assertFalse(PreferenceUtil.preferences.getBoolean("KEY_ENTER_HAWK_EYES", true));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aGameViewedAtAnEarlierMoveIsQueuedToItsEnd() throws Exception {
        // As the older copies did (they saved the whole record), the task gets the moves after the
        // move on the board too: the report covers the game, not only its first part.
        GameActivity game = gameWithTwoMovesAndTheDialog(1);
        assertEquals("pd", game.gameFacade.gameState.getCurrentNode().getProperty("B"));
        okAndWait();
        SgfGame saved = SgfConverter.readSgf(new FileInputStream(HawkEyeTasks.reports.get(0).mFile), "UTF-8");
        assertEquals("pd", saved.root.getNext().getProperty("B"));
        assertEquals("dp", saved.root.getNext().getNext().getProperty("W"));
    }

    /** J55: a game analysed before is queued without that analysis: its task waits for its own run. */
    @Test
    public void anAnalysedGameIsQueuedWithoutItsAnalysis() throws Exception {
        Intent next = TestDevice.agreedStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.storagePermissions);
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        String analysis = "AQ[info move D4 visits 50 utility 0.1 winrate 0.5 scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.1 lcb 0.4 order 0 pv D4]V[0.5]TP[100]";
        TestDevice.openRecord(screen, "(;GM[1]FF[4]SZ[19]" + analysis + ";B[pd]" + analysis + ";W[dp]" + analysis + ")");
        GameController facade = screen.get().gameFacade;
        DialogHelper.showHawkEyeTaskDialog(screen.get(), facade.gameState.getGame(), facade.gameState.getCurrentNode());
        okAndWait();
        HawkEyeTask task = HawkEyeTasks.reports.get(0);
        SgfGame saved = SgfConverter.readSgf(new FileInputStream(task.mFile), "UTF-8");
        assertEquals("pd", saved.root.getNext().getProperty("B"));
        assertEquals("", saved.root.getNext().getProperty("AQ"));
        assertFalse(task.isDone());
    }
}
