package n6;

import android.content.Context;

import java.util.ArrayDeque;

import app.util.FileTask;

/** The event transport runtime. No uploader runs in this build, so sent events wait in a bounded local store. */
public final class r_2 {
    private static final int MAX_STORED = 1000;
    private static volatile r_2 instance;

    public final Context context;
    private final ArrayDeque<Object[]> store = new ArrayDeque<>();

    private r_2(Context context) {
        this.context = context;
    }

    public static void b(Context context) {
        if (instance == null) {
            synchronized (r_2.class) {
                if (instance == null) {
                    instance = new r_2(context.getApplicationContext());
                }
            }
        }
    }

    public static r_2 a() {
        r_2 runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return runtime;
    }

    /** A transport factory for the destination's backend and encodings. */
    public FileTask c(l6.a_2 destination) {
        return new FileTask(destination.b, new i_2(destination.a, null, k6.c.DEFAULT), this);
    }

    /** Stores one event for its destination; the oldest is dropped once the store is full. */
    public void d(i_2 destination, k6.b encoding, Object event) {
        synchronized (store) {
            if (store.size() >= MAX_STORED) {
                store.pollFirst();
            }
            store.addLast(new Object[]{destination, encoding, event});
        }
    }
}
