/*
 * Base class for an observer that sits between an upstream and a downstream Observer and passes
 * itself downstream as a QueueDisposable. onSubscribe stores the upstream and keeps it as a queue
 * for fusion when it is one. done guards the terminal events so each reaches downstream at most
 * once. onNext and poll are left to subclasses.
 */
package reactive;


import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.fuseable.QueueDisposable;

import io.reactivex.Observer;

public abstract class BasicFuseableObserver implements Observer, QueueDisposable {

    public final Observer downstream;

    public Disposable upstream;

    public QueueDisposable queue;

    public boolean done;

    public int sourceMode;

    public BasicFuseableObserver(Observer actual) {
        this.downstream = actual;
    }

    @Override
    public int requestFusion(int mode) {
        QueueDisposable qs = this.queue;
        int m = 0;
        // A request that carries the boundary bit (4) is refused, and so is any request when
        // upstream is not a queue; both return 0. Otherwise the mode the queue grants is returned
        // and stored in sourceMode.
        if (qs != null && (mode & 4) == 0) {
            m = qs.requestFusion(mode);
            if (m != 0) {
                this.sourceMode = m;
            }
        }
        return m;
    }

    @Override
    public final void clear() {
        // clear and isEmpty delegate straight to the queue, so they need a queue upstream.
        this.queue.clear();
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final boolean offer(Object element) {
        // Downstream may only poll this queue, never offer to it.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void onComplete() {
        if (this.done)
            return;
        this.done = true;
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable throwable) {
        if (this.done) {
            // A second terminal error goes to the global handler instead of downstream.
            io.reactivex.plugins.RxJavaPlugins.onError(throwable);
            return;
        }
        this.done = true;
        this.downstream.onError(throwable);
    }

    @Override
    public final void onSubscribe(Disposable sub) {
        // validate rejects a second subscription and disposes the new one.
        if (DisposableHelper.validate(this.upstream, sub)) {
            this.upstream = sub;
            if (sub instanceof QueueDisposable) {
                this.queue = (QueueDisposable) sub;
            }
            // Downstream receives this wrapper, not the upstream, so dispose and fusion requests
            // pass through here.
            this.downstream.onSubscribe(this);
        }
    }
}
