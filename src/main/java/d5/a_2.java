package d5;

import java.util.ArrayDeque;

/** Pool of released write locks, kept for reuse up to a fixed size. */
public final class a_2 {
    private static final int MAX_POOL_SIZE = 10;

    public final int kind;
    private final ArrayDeque<u4.b> pool = new ArrayDeque<>();

    public a_2(int kind) {
        this.kind = kind;
    }

    public void b(u4.b lock) {
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.offer(lock);
            }
        }
    }
}
