/*
 * A single shared INSTANCE acts as a two-argument function that creates semaphore segments. invoke
 * unboxes the numeric id, casts the previous segment and builds a new SemaphoreSegment with a
 * third argument of zero.
 */
package app.analysis.binding;

import app.callback.Handler2;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SemaphoreSegmentFactory extends FunctionReferenceImpl implements Handler2 {
    public static final SemaphoreSegmentFactory INSTANCE = new SemaphoreSegmentFactory(2, SemaphoreConfig.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SemaphoreSegmentFactory(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    /**
     * Builds a segment from an id and the previous segment. Reading MAX_SPIN_CYCLES makes sure
     * SemaphoreConfig is initialised first.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number works as the id, because longValue widens an Integer as well as a Long.
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment sem1 = (SemaphoreSegment) obj2;
        int i = SemaphoreConfig.MAX_SPIN_CYCLES;
        return new SemaphoreSegment(longValue, sem1, 0);
    }
}
