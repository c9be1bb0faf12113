/*
 * Holds constants for a semaphore. Spin cycles and segment size are read from system properties,
 * with defaults 100 and 16 and a lower bound of 1. Four named marker objects represent the states
 * PERMIT, TAKEN, BROKEN and CANCELLED.
 */
package app.analysis.binding;

import ads.listener.BannerAdListener;

import kotlinx.coroutines.internal.SystemPropsKt;

public abstract class SemaphoreConfig {
    public static final int MAX_SPIN_CYCLES = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 1, Integer.MAX_VALUE);
    public static final BannerAdListener PERMIT = new BannerAdListener("PERMIT", 3);
    public static final BannerAdListener TAKEN = new BannerAdListener("TAKEN", 3);
    public static final BannerAdListener BROKEN = new BannerAdListener("BROKEN", 3);
    public static final BannerAdListener CANCELLED = new BannerAdListener("CANCELLED", 3);
    public static final int SEGMENT_SIZE = SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
}
