/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.custom.native_.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads the pictures of native ads into image views. */
public final class DefaultImageLoader {
    private static final String TAG = "DefaultImageLoader";
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "ad-image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DefaultImageLoader() {
    }

    /** Shows a loaded picture in the view. */
    public static void a(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** Reads the picture at the address (http(s) or file) off the main thread, then shows it. */
    public static void b(final String url, final ImageView imageView) {
        LOADER.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    Log.w(TAG, "not a picture: " + url);
                    return;
                }
                MAIN.post(() -> a(imageView, bitmap));
            } catch (IOException e) {
                Log.w(TAG, "cannot load " + url + ": " + e);
            }
        });
    }
}
