package u4;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A write lock for one cache key and the number of threads that want it. */
public final class b {
    public final Lock a = new ReentrantLock();
    public int b;
}
