// A place on a storage volume as the storage id and the path under its root, turned into the tree URI the folder picker opens at.
package app.action;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import app.storage.StorageType;

public final class StoragePath {
    public final String storageId;
    public final String basePath;

    /** storageType picks the volume (the first removable one for an SD card); basePath is relative to its root. */
    public StoragePath(Context context, StorageType storageType, String basePath) {
        this.storageId = storageType == StorageType.SD_CARD ? sdCardId(context) : storageType == StorageType.DATA ? "data" : DocumentFiles.PRIMARY;
        this.basePath = trim(basePath);
    }

    /** fullPath is a file-system path ("/storage/emulated/0/Go" or "/storage/1A2B-3C4D/Go") or a "storageId:basePath" id. */
    public StoragePath(Context context, String fullPath) {
        String path = fullPath == null ? "" : fullPath;
        String primaryRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith(primaryRoot)) {
            storageId = DocumentFiles.PRIMARY;
            basePath = trim(path.substring(primaryRoot.length()));
        } else if (path.startsWith("/storage/")) {
            String rest = path.substring("/storage/".length());
            int slash = rest.indexOf('/');
            storageId = slash < 0 ? rest : rest.substring(0, slash);
            basePath = slash < 0 ? "" : trim(rest.substring(slash));
        } else if (path.indexOf(':') > 0) {
            storageId = path.substring(0, path.indexOf(':'));
            basePath = trim(path.substring(path.indexOf(':') + 1));
        } else {
            storageId = DocumentFiles.PRIMARY;
            basePath = trim(path);
        }
    }

    public Uri toTreeUri() {
        return DocumentIds.makeDocumentId(storageId, basePath);
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String sdCardId(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (manager != null) {
                for (StorageVolume volume : manager.getStorageVolumes()) {
                    if (volume.isRemovable() && volume.getUuid() != null) {
                        return volume.getUuid();
                    }
                }
            }
        }
        return DocumentFiles.PRIMARY;
    }
}
