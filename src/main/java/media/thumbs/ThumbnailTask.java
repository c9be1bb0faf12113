/*
 * Bundles the inputs for a thumbnail job: the Uris to process, the query that fetches each
 * thumbnail cursor, the resolver and a SettingsPresenter target. The list is stored as given, so
 * later changes the caller makes to it are visible through uris.
 */
package media.thumbs;

import android.content.ContentResolver;
import android.net.Uri;
import app.presenter.SettingsPresenter;

import java.util.ArrayList;

public final class ThumbnailTask {

    public final ThumbnailQuery cursorSource;
    public final SettingsPresenter target;
    public final ContentResolver resolver; // uri resolution context
    public final ArrayList<Uri> uris;

    public ThumbnailTask(final ArrayList<Uri> uris, final ThumbnailQuery cursorSource, final SettingsPresenter target, final ContentResolver resolver) {
        this.cursorSource = cursorSource;
        this.target = target;
        this.resolver = resolver;
        this.uris = uris;
    }
}
