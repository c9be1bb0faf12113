/*
 * Looks up the thumbnail file path for a media item through the ContentResolver. The item id is
 * the last path segment of the given Uri. Media type 0 searches image thumbnails and any other
 * value searches video thumbnails, in both cases only rows of kind 1, and the query returns the
 * _data column.
 */
package media.thumbs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailCursorQuery implements ThumbnailQuery {

    public static final String[] imageProjection = {
        "_data",
    };
    public static final String[] videoProjection = {
        "_data",
    };

    public final int mediaType;
    public final ContentResolver resolver;

    public ThumbnailCursorQuery(final ContentResolver resolver, final int mediaType) {
        this.mediaType = mediaType;
        this.resolver = resolver;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Cursor query(final Uri uri) {
        switch (this.mediaType) {
        case 0: {
            // A Uri with no path segments gives a null id argument.
            final String[] uriId = {uri.getLastPathSegment()};
            final String where = "kind = 1 AND image_id = ?";
            final Uri imageUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

            // The returned Cursor may be null, and the caller is responsible for closing it.
            return this.resolver.query(imageUri, imageProjection, where, uriId, null);
        }
        default: {
            final String[] uriId = {uri.getLastPathSegment()};
            final String where = "kind = 1 AND video_id = ?";
            final Uri videoUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;

            return this.resolver.query(videoUri, videoProjection, where, uriId, null);

        }
        }
    }
}
