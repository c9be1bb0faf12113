package app.presenter;

/** A pooled cache key; free() hands it back to the pool it came from. */
public interface CacheKey {
    void free();
}
