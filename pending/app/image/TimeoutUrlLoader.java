/*
 * Glide loader that turns any GlideUrl into an HTTP fetch with a timeout read from the options.
 * When a DownloadHelper is given, its delegate acts as an LRU cache of URLs. The first URL seen
 * for a key is stored, and later equal URLs are swapped for that stored instance before fetching.
 * Without a helper, the incoming URL is fetched as it is.
 */
package app.image;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Option;

import app.download3.DownloadHelper;

import com.bumptech.glide.load.model.ModelCache.ModelKey;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.LruCache;

public final class TimeoutUrlLoader implements ModelLoader {

    /**
     * Uses the same key string as Glide's HttpGlideUrlLoader timeout, so a value set under that
     * key is read here too.
     */
    public static final Option timeoutOption;

    public final DownloadHelper cache;

    public TimeoutUrlLoader(DownloadHelper downloadHelper) {
        this.cache = downloadHelper;
    }

    @Override
    public final boolean handles(Object obj) {
        GlideUrl url = (GlideUrl) obj;
        // Accepts every GlideUrl without checking it.
        return true;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options encodeOptions) {
        GlideUrl url = (GlideUrl) obj;
        GlideUrl resolvedUrl = url;
        DownloadHelper downloadHelper = this.cache;
        if (downloadHelper != null) {
            LruCache lruCache = (LruCache) downloadHelper.delegate;
            ModelKey keyHolder = ModelKey.get(url);
            Object cached = lruCache.get(keyHolder);
            // The lookup key is handed back to the shared key pool, which other threads also use,
            // so the offer is done under its lock.
            ArrayDeque arrayDeque = ModelKey.KEY_QUEUE;
            synchronized (arrayDeque) {
                arrayDeque.offer(keyHolder);
            }
            GlideUrl urlGlideUrl = (GlideUrl) cached;
            // On a miss the URL is stored under a fresh pooled key; on a hit the stored instance
            // replaces it, e.g. a second equal URL resolves to the first one cached.
            if (urlGlideUrl == null) {
                lruCache.put(ModelKey.get(url), url);
            } else {
                resolvedUrl = urlGlideUrl;
            }
        }
        // Option.memory supplies 2500 when the option is unset, so the unboxing does not meet null
        // in that case.
        int intValue = (Integer) encodeOptions.get(timeoutOption);
        return new LoadData(resolvedUrl, new HttpUrlFetcher(resolvedUrl, intValue));
    }

    static {
        Option c = Option.memory(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
        timeoutOption = c;
    }
}
