/*
 * Node of a circular doubly linked list that holds the arrays stored under one key.
 */
package app.presenter;

import java.util.ArrayList;

public final class LruEntry {
    public ArrayList arrays;
    public final Object key;
    public LruEntry next;
    /**
     * A new node points to itself both ways, so on its own it forms an empty ring.
     */
    public LruEntry prev = this;

    public LruEntry(CacheKey key) {
        this.key = key;
        this.next = this;
    }
}
