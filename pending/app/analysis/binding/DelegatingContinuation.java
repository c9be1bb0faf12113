/*
 * Wraps a waiting continuation so that a MutexImpl can hand it the lock. tryLock resumes the
 * wrapped continuation with Unit through tryResume, passing an ActionHandler built from the mutex
 * and this wrapper. Dispatch, context lookup, cancellation and resumption go straight to the
 * delegate, so the wrapper holds no state beyond its two final references.
 */
package app.analysis.binding;

import app.callback.Handler3;
import kotlin.coroutines.CoroutineContext;
import app.listener.ActionHandler;

import ads.listener.BannerAdListener;

import kotlin.Unit;

import kotlinx.coroutines.internal.Segment;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.sync.MutexImpl;

/**
 * Forwards every call to delegate unchanged, except tryLock.
 */
public final class DelegatingContinuation implements CancellableContinuation, Waiter {
    /**
     * Mutex whose owner field tryLock resets, and which is also captured in the ActionHandler
     * passed to tryResume.
     */
    public final MutexImpl owner;
    public final CancellableContinuationImpl delegate;

    public DelegatingContinuation(MutexImpl engineController, CancellableContinuationImpl resumableTask) {
        this.owner = engineController;
        this.delegate = resumableTask;
    }

    @Override
    public final void dispatch(Segment childJob, int i) {
        this.delegate.dispatch(childJob, i);
    }

    @Override
    public final CoroutineContext getContext() {
        // Reads the delegate's context field directly.
        return this.delegate.context;
    }

    /**
     * A null token means the delegate could not be resumed, so the recorded owner is left in
     * place.
     */
    @Override
    public final BannerAdListener tryLock(Object obj, Handler3 handler3) {
        // The value must be Unit, or the cast throws ClassCastException.
        Unit unit = (Unit) obj;
        MutexImpl engineController = this.owner;
        // The resume handler comes from this wrapper and its mutex, not from the handler3
        // argument.
        ActionHandler actionHandler = new ActionHandler(engineController, this);
        BannerAdListener token = this.delegate.tryResume(unit, actionHandler);
        // A successful resume clears the recorded owner.
        if (token != null) {
            MutexImpl.ownerUpdater.set(engineController, null);
        }
        return token;
    }

    @Override
    public final void cancelWith(Object obj) {
        this.delegate.cancelWith(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
