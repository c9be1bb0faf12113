package app.gl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import app.action.DocumentFiles;
import app.action.StoragePath;
import app.shape.KifuSource;
import app.storage.StorageType;
import app.storage2.IntentLauncher;
import app.storage2.RootPathSelector;
import app.storage2.StorageAccessDialog;

/**
 * Asks the system pickers for documents and folders through the activity's IntentLauncher; the
 * picked folder is kept with persisted read/write access and handed to the folder listener.
 */
public final class StorageAccessor {
    public final IntentLauncher launcher;

    /**
     * Request code of the next launch; the launcher keeps the code of the launch in flight.
     */
    public int requestCode;

    /**
     * Gets the request code and the chosen folder when the folder picker returns one.
     */
    public RootPathSelector folderListener;

    /**
     * Told when a storage-access request comes back with a folder that is not the root of the expected volume,
     * and given the folder the plain folder picker returns.
     */
    public StorageAccessDialog listener;

    private StorageType expectedStorageType;
    private String expectedBasePath;

    public StorageAccessor(IntentLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Makes this accessor the one the launcher hands its next activity result to.
     */
    public final void prepareRequest() {
        launcher.pendingCallback = this;
    }

    /**
     * Lets the picked documents be read and written, and kept across restarts; a non-null
     * initialUri opens the picker there (API 26 and up).
     */
    public final void prepareIntent(Intent intent, Uri initialUri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (initialUri != null && Build.VERSION.SDK_INT >= 26) {
            intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
        }
    }

    /**
     * Opens the system folder picker with the accessor's request code; the folder it returns need
     * not be a storage root.
     */
    public static void openFolderPicker(StorageAccessor storage) {
        storage.expectedStorageType = null;
        int code = storage.requestCode;
        storage.prepareRequest();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        storage.prepareIntent(intent, null);
        storage.launcher.launch(code, intent);
    }

    /**
     * Asks for access to a storage root: the folder picker opens at initialPath; a null expected type takes any volume.
     */
    public static void requestStorageAccess(StorageAccessor storage, StoragePath initialPath, StorageType expectedStorageType, String expectedBasePath) {
        storage.expectedStorageType = expectedStorageType != null ? expectedStorageType : StorageType.UNKNOWN;
        storage.expectedBasePath = expectedBasePath != null ? expectedBasePath : "";
        int code = storage.requestCode;
        storage.prepareRequest();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        storage.prepareIntent(intent, initialPath != null ? initialPath.toTreeUri() : null);
        storage.launcher.launch(code, intent);
    }

    /**
     * A folder (tree uri) picked with RESULT_OK keeps its read/write grant and goes to the folder
     * listener; a cancelled or empty result, or a single document, changes nothing here.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        launcher.pendingCallback = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (!isTreeUri(uri)) {
            return;
        }
        StorageType expected = expectedStorageType;
        expectedStorageType = null;
        if (expected != null && listener != null) {
            String documentId = uri.getPathSegments().get(1);
            String storageId = documentId.substring(0, Math.max(documentId.indexOf(':'), 0));
            StorageType pickedType = KifuSource.storageTypeOf(storageId);
            boolean isRoot = documentId.substring(documentId.indexOf(':') + 1).replace("/", "").isEmpty();
            if (!isRoot || (expected != StorageType.UNKNOWN && pickedType != expected)) {
                String expectedPath = expectedBasePath;
                listener.showAccessDenied(requestCode, expected, expectedPath.isEmpty() ? DocumentFiles.simplify(launcher.activity, documentId) : expectedPath);
                return;
            }
        }
        launcher.activity.getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DocumentFile folder = DocumentFile.fromTreeUri(launcher.activity, uri);
        if (folder != null && folderListener != null) {
            folderListener.onPathPicked(requestCode, folder);
        }
        // A folder from the plain folder picker goes on to the callback of the choice in flight.
        if (folder != null && expected == null && listener != null) {
            listener.storageHelper.invoke(requestCode, folder);
        }
    }

    private static boolean isTreeUri(Uri uri) {
        java.util.List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && "tree".equals(segments.get(0));
    }
}
