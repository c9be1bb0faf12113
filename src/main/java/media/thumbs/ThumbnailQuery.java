package media.thumbs;

import android.database.Cursor;
import android.net.Uri;

/** Finds the thumbnail rows of one media URI. */
public interface ThumbnailQuery {
    Cursor query(Uri uri);
}
