/*
 * Robolectric tests of the settings screen's home-folder row. Clicking the row opens a dialog, and
 * a dialog button launches the system folder picker (ACTION_OPEN_DOCUMENT_TREE). The tests feed a
 * picker result back with receiveResult and wait for the chosen path to appear under
 * KEY_APP_HOME_FOLDER and in the row's label. The shared chooseFolder helper performs the click,
 * button and capture steps in the order the screen needs them.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.settings.SettingsActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J75: the app's home folder, chosen on the settings screen through the system folder picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderChoiceTest {

    /**
     * Each round advances the main looper 50 ms and sleeps 50 ms of real time, letting both posted
     * and background work progress.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Clicks the row, confirms the latest dialog with its positive button, and returns the
     * captured picker request. It assumes that dialog is the one the row just opened.
     */
    private static ShadowActivity.IntentForResult chooseFolder(SettingsActivity settings) throws Exception {
        settings.segmentOfOther.appHomeFolder.performClick();
        idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        // This call consumes the request, so a later call finds only a newer one.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    @Test
    public void thePickedFolderBecomesTheHomeFolder() throws Exception {
        TestDevice.prepare();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = chooseFolder(settings);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        List<Throwable> failures = new ArrayList<>();
        // Uncaught exceptions from any thread are collected here, so failures in background work
        // show up in the final assertion instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        Uri documents = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments");
        // Delivers the picker's answer to the screen as if the user had chosen this tree.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(documents));
        // The result is handled asynchronously, so the test polls until the preference is
        // non-empty.
        TestDevice.waitFor("the chosen folder", () -> !PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "").isEmpty());
        String folder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "");
        // The tree URI is expected to resolve to the external storage root plus "/Documents".
        assertEquals(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Documents", folder);
        // The grant is kept, so the folder stays writable after a restart.
        assertEquals(documents, settings.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // The check uses startsWith because the label appends the app's own directory name, which
        // the next assertion checks exactly.
        TestDevice.waitFor("the folder's row", () -> settings.segmentOfOther.appHomeFolderValue.getText().toString().startsWith(folder));
        assertEquals(folder + "/" + app.ui.StoragePaths.appDirName, settings.segmentOfOther.appHomeFolderValue.getText().toString());
        // Runs the loopers a while longer so that late failures have time to reach the handler.
        idle(5);
        // The label's updater answers the folder binding's check, with nothing failing after.
        assertEquals(new ArrayList<Throwable>(), failures);
    }

    /** J75: a storage-root request that was cancelled does not hold the next plain folder pick to a root. */
    @Test
    public void aCancelledRootRequestLeavesTheNextFolderPickFree() throws Exception {
        TestDevice.prepare();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Starts a storage-root request for external storage, which the next line cancels.
        app.gl.StorageAccessor.requestStorageAccess(settings.getPresenter().storage, null, app.storage.StorageType.EXTERNAL, null);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult picker = chooseFolder(settings);
        Uri documents = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(documents));
        // If the cancelled request still held the next pick to a root, the plain Documents choice
        // would not be stored, and this wait would not succeed.
        TestDevice.waitFor("the chosen folder", () -> !PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "").isEmpty());
    }

    /** J75: once a home folder is chosen, its row names it, and "reselect" opens the folder picker again. */
    @Test
    public void theChosenHomeFolderIsNamedAndCanBeChosenAgain() throws Exception {
        TestDevice.prepare();
        String folder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Documents";
        // The folder is stored before the screen is built, so the dialog can name it.
        PreferenceUtil.putString("KEY_APP_HOME_FOLDER", folder);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.segmentOfOther.appHomeFolder.performClick();
        idle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String tips = ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
        assertTrue(tips, tips.contains(folder));
        // The negative button is the "reselect" choice, and it still launches the folder picker.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(2);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }
}
