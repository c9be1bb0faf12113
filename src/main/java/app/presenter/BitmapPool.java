/*
 * Bitmap pool contract: fetch by size and config, return with put, and shrink with trimToSize or
 * clear.
 */
package app.presenter;

import android.graphics.Bitmap;

public interface BitmapPool {
    void clear();

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimToSize(int size);
}
