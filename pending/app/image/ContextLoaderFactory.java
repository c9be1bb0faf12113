/*
 * Exposes Glide's media-store URI loader factory in this package, passing the context and data
 * class straight to its constructor.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader;

public final class ContextLoaderFactory extends QMediaStoreUriLoader.Factory {

    public ContextLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
