/* Told when a resource is no longer held, so it can go back to the cache. */
package engine;

import com.bumptech.glide.load.Key;

import query.RequestResult;

public interface Callback2 {
    void release(Key key, RequestResult result);
}
