/*
 * Observer that a caller can wait on as a CountDownLatch. The first non-null value is kept, the
 * upstream is disposed and the latch counts down. An error is kept only if no value has arrived,
 * and completion just releases the latch. dispose sets cancelled, so a subscription that arrives
 * later is disposed at once.
 */
package reactive;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;

import java.util.concurrent.CountDownLatch;

public final class BlockingLastObserver extends CountDownLatch implements Observer, Disposable {

    public Object value;

    public Throwable error;

    public Disposable upstream;

    public volatile boolean cancelled;

    public BlockingLastObserver(int countDown) {
        super(countDown);
    }

    @Override
    public final void dispose() {
        this.cancelled = true;
        Disposable d = this.upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final void onNext(Object value) {
        // Only the first value is stored. onSubscribe must already have run, because upstream is
        // dereferenced here.
        if (this.value == null) {
            this.value = value;
            // Upstream is disposed before the latch opens, so no further values arrive after the
            // waiting thread wakes.
            this.upstream.dispose();
            this.countDown();
        }
    }

    @Override
    public final void onSubscribe(Disposable sub) {
        this.upstream = sub;
        if (this.cancelled)
            sub.dispose();
    }

    @Override
    public final void onError(Throwable throwable) {
        if (this.value == null)
            this.error = throwable;
        this.countDown();
    }

    @Override
    public final void onComplete() {
        this.countDown();
    }
}
