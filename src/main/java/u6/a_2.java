package u6;

/** Limits of the event store: size a, load batch b, lock timeout c, clean-up age d, row blob size e. */
public final class a_2 {
    public static final a_2 f = new a_2(10485760L, 200, 10000, 604800000L, 81920);

    public final long a;
    public final int b;
    public final int c;
    public final long d;
    public final int e;

    public a_2(long maxStorageBytes, int loadBatchSize, int lockTimeoutMs, long cleanUpAgeMs, int maxBlobBytes) {
        this.a = maxStorageBytes;
        this.b = loadBatchSize;
        this.c = lockTimeoutMs;
        this.d = cleanUpAgeMs;
        this.e = maxBlobBytes;
    }
}
