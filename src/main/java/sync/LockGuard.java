// A lock paired with the object it guards (null when it guards a whole section).
package sync;

import java.util.concurrent.locks.ReentrantLock;

public final class LockGuard {
    public final ReentrantLock lock;
    public final Object guarded;

    public LockGuard(ReentrantLock lock, Object guarded) {
        this.lock = lock;
        this.guarded = guarded;
    }
}
