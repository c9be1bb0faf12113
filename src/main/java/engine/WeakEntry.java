/* Weak reference to an active resource; keeps its key and, when cacheable, the resource itself so it can be reused once the holder is collected. */
package engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import query.RequestResult;

public final class WeakEntry extends WeakReference<RequestResult> {
    public final Key key;
    public final boolean cacheable;
    public BitmapResource resource;

    public WeakEntry(Key key, RequestResult result, ReferenceQueue<? super RequestResult> queue) {
        super(result, queue);
        this.key = key;
        this.cacheable = result.cacheable;
        this.resource = result.cacheable ? result.resource : null;
    }
}
