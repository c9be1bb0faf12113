/*
 * Refreshes the home-folder label on an OtherSettingsTab. It reads the KEY_APP_HOME_FOLDER
 * preference and shows the not_set string when that value is empty or missing. Otherwise it shows
 * the stored path with the app's directory name appended. The index given to the constructor picks
 * a switch branch, but both branches run the same steps. Each call returns Boolean.FALSE.
 */
package app.settings;

import android.widget.TextView;

import cn.garlavik.aq.lite.R;

import app.callback.Runnable0;
import app.prefs.PreferenceUtil;
import kotlin.jvm.internal.Intrinsics;

public final class AppHomeFolderUpdater implements Runnable0 {
    public final int index;
    public final OtherSettingsTab host;

    public AppHomeFolderUpdater(OtherSettingsTab host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        String text;
       switch(this.index) {
        case 0:
            TextView appHomeFolderValue = this.host.appHomeFolderValue;
            if (appHomeFolderValue == null) {
                // The host must bind the label before this runs; a null view raises Kotlin's
                // uninitialized-property exception, which names appHomeFolderTxt.
                Intrinsics.throwUninitializedPropertyAccessException("appHomeFolderTxt");
                throw null;
            }
            String storedFolder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "");
            // A missing stored value is treated the same as an empty one, so it also ends up
            // showing not_set.
            if(storedFolder==null){
                storedFolder="";
            }
            if (storedFolder.length() == 0) {
                text = this.host.getString2(R.string.not_set);
            } else {
                // Reads the preference a second time and adds the app's folder name, as the
                // storage paths do.
                String folder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "");
                if (folder == null) {
                    folder="";
                }
                // Example: a stored value of /sdcard/Go is shown as /sdcard/Go/ followed by
                // StoragePaths.appDirName.
                folder += "/" + app.ui.StoragePaths.appDirName;
                text=folder;
            }
            appHomeFolderValue.setText(text);
            break;
        // Any index other than 0 lands here and repeats the case-0 logic step for step.
        default:
            TextView appHomeFolderValue2 = this.host.appHomeFolderValue;
            if (appHomeFolderValue2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appHomeFolderTxt");
                throw null;
            }
            String storedFolder2 = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "");
            if(storedFolder2==null){
                storedFolder2="";
            }
            if (storedFolder2.length() == 0) {
                text = this.host.getString2(R.string.not_set);
            } else {
                String folder2 = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "");
                if (folder2 == null) {
                    folder2="";
                }
                folder2 += "/" + app.ui.StoragePaths.appDirName;
                text=folder2;
            }
            appHomeFolderValue2.setText(text);
            break;
       }
        return Boolean.FALSE;
    }
}
