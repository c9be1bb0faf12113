/*
 * Handles choosing a storage root for a SettingsPresenter. showRootPathDialog asks the user to
 * pick a root, and onPathPicked reacts once a folder comes back. Both reach the activity through
 * the presenter's StorageAccessor and its IntentLauncher. After a pick, pendingAction decides the
 * next step: a document picker (1), the folder picker (2), or only a confirmation toast. The
 * presenter is reset at the end of every path.
 */
package app.storage2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import cn.garlavik.aq.lite.R;

import app.action.DocumentFiles;
import app.storage.StorageType;
import app.gl.StorageAccessor;
import app.presenter.SettingsPresenter;
import app.ui.DialogClickAction;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.SetsKt;

public final class RootPathSelector {
    public final SettingsPresenter host;

    public RootPathSelector(SettingsPresenter settingsPresenter) {
        this.host = settingsPresenter;
    }

    public final void onPathPicked(int i, DocumentFile documentFile) {
        SettingsPresenter settingsPresenter = this.host;
        // A pick carrying the presenter's own request code only resets the presenter, with no
        // toast or follow-up picker.
        if (i == settingsPresenter.requestCode) {
            settingsPresenter.reset();
            return;
        }

        StorageAccessor storage = (StorageAccessor) settingsPresenter.storage;
        Context context = ((IntentLauncher) storage.launcher).activity;

        int i2 = settingsPresenter.pendingAction;
        // pendingAction 1 opens a single-document picker and 2 reopens the folder picker, both
        // with a long toast; any other value shows a short toast only.
        if (i2 != 1) {
            if (i2 != 2) {
                String uriPathDisplayName = DocumentFiles.getDisplayPath(documentFile, context);
                Toast.makeText(context, context.getString(R.string.ss_selecting_root_path_success_without_open_folder_picker, uriPathDisplayName), Toast.LENGTH_SHORT).show();
            } else {
                StorageAccessor.openFolderPicker(storage);
                String uriPathDisplayName = DocumentFiles.getDisplayPath(documentFile, context);
                Toast.makeText(context, context.getString(R.string.ss_selecting_root_path_success_with_open_folder_picker, uriPathDisplayName), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null MIME filter counts as empty, which further down means any type.
            Collection collection = (Set) settingsPresenter.filterMimeTypes;
            if (collection == null) {
                collection = SetsKt.emptySet();
            }
            String[] filterMimeTypes = (String[]) collection.toArray(new String[0]);
            int i3 = storage.requestCode;
            Intrinsics.checkNotNullParameter(filterMimeTypes, "filterMimeTypes");
            storage.requestCode = i3;
            storage.prepareRequest();

            // ALLOW_MULTIPLE set to false limits the picker to one document.
            Intent putExtra = new Intent("android.intent.action.OPEN_DOCUMENT")
                    .putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            if (filterMimeTypes.length > 1) {
                Intrinsics.checkNotNull(putExtra.setType("*/*").putExtra("android.intent.extra.MIME_TYPES", filterMimeTypes));
            } else {
                String str = filterMimeTypes.length == 0 ? null : filterMimeTypes[0];
                if (str == null) {
                    str = "*/*";
                }
                putExtra.setType(str);
            }
            storage.prepareIntent(putExtra, null);
            ((IntentLauncher) storage.launcher).launch(i3, putExtra);
            // The result of launch is not checked, so this toast shows even when no activity took
            // the intent.
            String uriPathDisplayName = DocumentFiles.getDisplayPath(documentFile, context);
            Toast.makeText(context, context.getString(R.string.ss_selecting_root_path_success_with_open_folder_picker, uriPathDisplayName), Toast.LENGTH_LONG).show();
        }
        // Runs after all three branches; the early return above resets on its own.
        settingsPresenter.reset();
    }

    public final void showRootPathDialog(String rootPath, Uri uri, StorageType storageType, StorageType expectedStorageType) {
        SettingsPresenter settingsPresenter = this.host;
        StorageAccessor storage = (StorageAccessor) settingsPresenter.storage;

        Intrinsics.checkNotNullParameter(rootPath, "rootPath");
        Intrinsics.checkNotNullParameter(expectedStorageType, "expectedStorageType");
        // An expected type other than UNKNOWN overrides the detected one; e.g. detected PRIMARY
        // with expected SD_CARD selects the SD-card wording.
        if (expectedStorageType == StorageType.UNKNOWN || expectedStorageType == storageType) {
            // Ok to use storageType
        } else {
            storageType = expectedStorageType;
        }

        String dialogMessage;
        // An empty rootPath picks the message without a location; otherwise the path is formatted
        // into the location variant.
        if (rootPath.length() == 0) {
            int resId = (storageType == StorageType.SD_CARD)
                    ? R.string.ss_please_select_root_storage_sdcard
                    : R.string.ss_please_select_root_storage_primary;
            dialogMessage = ((IntentLauncher) storage.launcher).activity.getString(resId);
        } else {
            int resId = (storageType == StorageType.SD_CARD)
                    ? R.string.ss_please_select_root_storage_sdcard_with_location
                    : R.string.ss_please_select_root_storage_primary_with_location;
            dialogMessage = ((IntentLauncher) storage.launcher).activity.getString(resId, rootPath);
        }
        Intrinsics.checkNotNull(dialogMessage);

        // The dialog cannot be dismissed with back, so the user has to pick a button. Cancel
        // resets the presenter through StorageDialogClickListener. OK passes the URI and expected
        // type to DialogClickAction.
        new AlertDialog.Builder(((IntentLauncher) storage.launcher).activity)
                .setCancelable(false)
                .setMessage(dialogMessage)
                .setNegativeButton(android.R.string.cancel, new StorageDialogClickListener(settingsPresenter, 1))
                .setPositiveButton(android.R.string.ok, new DialogClickAction(settingsPresenter, uri, 2, expectedStorageType))
                .show();
    }
}
