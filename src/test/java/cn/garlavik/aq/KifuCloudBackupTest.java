/*
 * Checks that the record-kinds screen's cloud-backup icon follows a stored preference. The test
 * starts with backup stored as on, then cancels the turn-off confirmation, confirms it, and taps
 * the icon once more. After each step it builds a fresh screen, whose icon's selected state shows
 * what was stored, not what the first screen's view holds.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.kifu.KifuTypeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J73: the cloud backup switch of the record-kinds screen, turned off through its confirmation and on again at once. */
@RunWith(RobolectricTestRunner.class)
public class KifuCloudBackupTest {

    @Test
    public void backupTurnedOffOrOnStaysSoWhenTheScreenOpensAgain() {
        TestDevice.prepare();
        // The starting state every newly built screen reads.
        PreferenceUtil.putBoolean("KEY_CLOUD_BACKUP", true);
        KifuTypeActivity kinds = Robolectric.buildActivity(KifuTypeActivity.class).setup().get();
        // Cancelled, the confirmation leaves backup on.
        kinds.findViewById(R.id.menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's posted work, so whatever the dialog's button set in motion is
        // done before the next screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) Robolectric.buildActivity(KifuTypeActivity.class).setup().get().findViewById(R.id.menu)).isSelected());
        kinds.findViewById(R.id.menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this idle the freshly built screen could read the preference before the
        // confirmed turn-off is stored.
        shadowOf(Looper.getMainLooper()).idle();

        KifuTypeActivity again = Robolectric.buildActivity(KifuTypeActivity.class).setup().get();
        assertFalse(((ImageView) again.findViewById(R.id.menu)).isSelected());

        // Tapped again, backup is on, and is still on when the screen opens again.
        again.findViewById(R.id.menu).performClick();
        // No dialog button is pressed after this tap, so turning backup on needs no confirmation
        // for this check to hold.
        KifuTypeActivity third = Robolectric.buildActivity(KifuTypeActivity.class).setup().get();
        assertTrue(((ImageView) third.findViewById(R.id.menu)).isSelected());
    }
}
