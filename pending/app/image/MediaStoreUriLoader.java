/*
 * Glide model loader for content URIs on Android 10 (API 29) and later. It claims a URI only when
 * Glide's MediaStoreUtil recognizes it as a media-store URI. It then builds a load keyed on the
 * URI, with Glide's QMediaStoreUriFetcher doing the work. The fetcher gets the two wrapped
 * loaders, the requested size, the options and the data class.
 */
package app.image;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;

public final class MediaStoreUriLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader streamLoader;
    public final ModelLoader fileLoader;
    public final Class dataClass;

    public MediaStoreUriLoader(Context context, ModelLoader modelLoader, ModelLoader modelLoader2, Class cls) {
        // Keeping the application context rather than the caller's avoids holding on to an
        // activity after it ends.
        this.appContext = context.getApplicationContext();
        this.streamLoader = modelLoader;
        this.fileLoader = modelLoader2;
        this.dataClass = cls;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // On API 28 or lower this returns false for every URI, so other registered loaders handle
        // it.
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        Uri uri = (Uri) obj;
        Object projection = com.bumptech.glide.load.model.stream.QMediaStoreUriLoader.QMediaStoreUriFetcher.PROJECTION;
        // The URI wrapped in an ObjectKey serves as the load's source key.
        return new LoadData(new ObjectKey(uri), new com.bumptech.glide.load.model.stream.QMediaStoreUriLoader.QMediaStoreUriFetcher(this.appContext, this.streamLoader, this.fileLoader, uri, i, i2, options, this.dataClass));
    }
}
