/*
 * Wraps an activity-result launcher registered with the StartActivityForResult contract, whose
 * results go to a MultiListener bound to this object. launch stores the caller's request code only
 * after the intent has started. A failed launch therefore leaves the previous code in place.
 */
package app.storage2;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.base.BaseActivity;
import app.compare.MultiListener;
import app.gl.StorageAccessor;

public final class IntentLauncher {
    public final BaseActivity activity;
    public StorageAccessor pendingCallback;
    public int requestCode;

    public final ActivityResultLauncher launcher;

    public IntentLauncher(BaseActivity activity) {
        this.activity = activity;
        // registerForActivityResult must run before the activity reaches STARTED, so this object
        // has to be built during activity setup.
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MultiListener(24, this));
    }

    public final boolean launch(int requestCode, Intent intent) {
        try {
            launcher.launch(intent);
            this.requestCode = requestCode;
            return true;
        } catch (ActivityNotFoundException e) {
            // Returns false when no installed activity can handle the intent.
            return false;
        }
    }
}
