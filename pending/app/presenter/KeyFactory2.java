/*
 * Supplies cache keys to a Glide key pool, and an ArrayKey keeps this factory so that freeing it
 * returns it through offer.
 */
package app.presenter;

import com.bumptech.glide.load.engine.bitmap_recycle.BaseKeyPool;

public final class KeyFactory2 extends BaseKeyPool {
    /**
     * Final, so a given factory always builds one key class.
     */
    public final int kind;

    public KeyFactory2(int i) {
        super();
        this.kind = i;
    }

    /**
     * Kind 0 builds ArrayKey, and any other kind builds LiveJsBridge.
     */
    public final CacheKey createKey() {
        switch (this.kind) {
            case 0:
                return new ArrayKey(this);
            default:
                return new LiveJsBridge(this);
        }
    }
}
