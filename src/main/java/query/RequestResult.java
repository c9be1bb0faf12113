/* A loaded resource handed out for one key; when the last holder lets go it is released to the listener. */
package query;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import engine.Callback2;

public final class RequestResult {
    public final BitmapResource resource;
    public final boolean cacheable;
    public final boolean recyclable;
    public final Key key;
    public final Callback2 listener;

    public RequestResult(BitmapResource resource, boolean cacheable, boolean recyclable, Key key, Callback2 listener) {
        this.resource = resource;
        this.cacheable = cacheable;
        this.recyclable = recyclable;
        this.key = key;
        this.listener = listener;
    }
}
