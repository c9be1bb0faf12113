/*
 * A dialog button listener whose behaviour depends on type. Type 0 saves the PlusMinusEditText
 * number as the live refresh interval, then passes the switch state to a callback. The other types
 * ask the settings presenter's StorageAccessor for storage access. Type 1 builds the StoragePath
 * from a storage type and a path string, and any other type builds it from a Uri that is converted
 * to a path.
 */
package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import app.storage.StorageType;
import app.action.StoragePath;
import app.base.BaseActivity;
import util.LazyFactory;
import app.gl.StorageAccessor;
import app.storage2.IntentLauncher;
import app.prefs.PreferenceUtil;
import app.presenter.SettingsPresenter;

public final class DialogClickAction implements DialogInterface.OnClickListener {

    public final int type;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * type is the third parameter even though it is the first field. The three objects are cast in
     * onClick according to type.
     */
    public DialogClickAction(Object obj, Object obj2, int i, Object obj3) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                PlusMinusEditText plusMinusEditText = (PlusMinusEditText) this.first;
                kotlin.jvm.functions.Function1 handler1 = (kotlin.jvm.functions.Function1) this.second;
                SwitchButton switchButton = (SwitchButton) this.third;
                // putInt takes the value first and the key second.
                PreferenceUtil.putInt(plusMinusEditText.getNumber(), "KEY_LIVE_REFRESH_INTERVAL_V2");
                handler1.invoke(Boolean.valueOf(switchButton.isChecked()));
                return;
            case 1:
                SettingsPresenter settingsPresenter = (SettingsPresenter) this.first;
                StorageType fileTarget = (StorageType) this.second;
                String path = (String) this.third;
                // The presenter's taskRunner must be a StorageAccessor, and its launcher an
                // IntentLauncher, or the casts throw.
                StorageAccessor glTaskRunner = (StorageAccessor) settingsPresenter.taskRunner;
                // The same path goes both into the StoragePath and to requestStorageAccess.
                StorageAccessor.requestStorageAccess(glTaskRunner, new StoragePath(((IntentLauncher) glTaskRunner.launcher).activity, fileTarget, path), fileTarget, path);
                return;
            default:
                SettingsPresenter settingsPresenter2 = (SettingsPresenter) this.first;
                Uri uri = (Uri) this.second;
                StorageType fileTarget2 = (StorageType) this.third;
                StorageAccessor glTaskRunner2 = (StorageAccessor) settingsPresenter2.taskRunner;
                BaseActivity activity = ((IntentLauncher) glTaskRunner2.launcher).activity;
                // Here the path comes from the Uri, and requestStorageAccess gets null instead of
                // a path string.
                StorageAccessor.requestStorageAccess(glTaskRunner2, new StoragePath(activity, LazyFactory.getPathFromUri(activity, uri)), fileTarget2, null);
                return;
        }
    }
}
