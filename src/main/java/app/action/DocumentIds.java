package app.action;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Tree URIs of the external storage documents provider, as the folder picker takes them.
 */
public final class DocumentIds {
    // The authority of the system's external storage provider.
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private DocumentIds() {
    }

    /**
     * The document id is "storageId:basePath"; for example ("primary", "") gives the tree URI of
     * the root of the primary storage, ".../tree/primary%3A".
     */
    public static Uri makeDocumentId(String storageId, String basePath) {
        return DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, storageId + ":" + basePath);
    }
}
