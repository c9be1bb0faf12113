/*
 * Caches drawables so that LruCache counts maxSize in bitmap bytes, evicting the least recently
 * used entries once the summed sizeOf values pass it.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** Drawables by url, sized by their bitmap's bytes; other drawables count 1. */
public final class DrawableLruCache extends LruCache<String, Drawable> {
    public final int kind;

    public DrawableLruCache(int maxSize, int kind) {
        super(maxSize);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            // A BitmapDrawable with no bitmap falls through and counts 1.
            if (bitmap != null) {
                // E.g. a 100x100 ARGB_8888 bitmap weighs 40000.
                return bitmap.getByteCount();
            }
        }
        return 1;
    }
}
