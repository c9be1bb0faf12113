/*
 * Responds to denied storage access for the presenter. When the path's storage type is UNKNOWN, it
 * asks the presenter to request access again, with a StorageConfirmCallback that opens the folder
 * picker on confirmation or resets the presenter. For a known type it shows a non-cancellable
 * dialog whose OK passes the path to MultiActionDialogListener and whose cancel resets the
 * presenter.
 */
package app.storage2;

import androidx.appcompat.app.AlertDialog;

import cn.garlavik.aq.lite.R;

import app.storage.StorageType;
import app.gl.StorageAccessor;
import app.presenter.SettingsPresenter;
import app.ui.EngineActionCallback;
import app.ui.MultiActionDialogListener;

public final class StorageAccessDialog {
    public final SettingsPresenter host;
    public final EngineActionCallback storageHelper;

    public StorageAccessDialog(SettingsPresenter settingsPresenter, EngineActionCallback engineActionCallback) {
        this.host = settingsPresenter;
        this.storageHelper = engineActionCallback;
    }

    public final void showAccessDenied(int i, StorageType piecePathType, String path) {
        StorageType unknownPieceImageUtils = StorageType.UNKNOWN;
        SettingsPresenter settingsPresenter = this.host;
        if (piecePathType == unknownPieceImageUtils) {
            SettingsPresenter.requestStorageAccess(settingsPresenter, new StorageConfirmCallback(settingsPresenter, 1));
        } else {
            // The dialog is built on the activity held by the IntentLauncher behind the
            // presenter's StorageAccessor.
            new AlertDialog.Builder(((IntentLauncher) ((StorageAccessor) settingsPresenter.storage).launcher).activity).setCancelable(false)
                    .setMessage(R.string.ss_storage_access_denied_confirm)
                    .setNegativeButton(android.R.string.cancel, new StorageDialogClickListener(settingsPresenter, 2))
                    .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(6, settingsPresenter, path)).show();
        }
    }
}
