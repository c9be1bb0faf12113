/*
 * One fixed-size segment in a kotlinx.coroutines Segment list, holding
 * SemaphoreConfig.SEGMENT_SIZE slots in an atomic array. setSlot ignores its context argument,
 * stores the SemaphoreConfig.CANCELLED marker in slot i, and only then calls onSlotCancelled, so
 * the marker is in place before the base Segment is told.
 */
package app.analysis.binding;

import ads.listener.BannerAdListener;
import kotlin.coroutines.CoroutineContext;
import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlinx.coroutines.internal.Segment;

public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
        this.slots = new AtomicReferenceArray<>(SemaphoreConfig.SEGMENT_SIZE);
    }

    @Override
    public final int getSize() {
        return SemaphoreConfig.SEGMENT_SIZE;
    }

    @Override
    public final void setSlot(int i, CoroutineContext coroutineContext) {
        BannerAdListener bannerAdListener = SemaphoreConfig.CANCELLED;
        this.slots.set(i, bannerAdListener);
        onSlotCancelled();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
