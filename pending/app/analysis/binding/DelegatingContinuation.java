package app.analysis.binding;

import app.callback.Handler3;
import kotlin.coroutines.CoroutineContext;
import app.listener.ActionHandler;

import ads.listener.BannerAdListener;

import kotlin.Unit;

import job.ChildJob;

import jobs.Resumable;
import jobs.ResumableTask;
import jobs.SegmentWaiter;

/**
 * Forwards every call to delegate unchanged, except tryLock.
 */
public final class DelegatingContinuation implements Resumable, SegmentWaiter {
    public final EngineController owner;
    public final ResumableTask delegate;

    public DelegatingContinuation(EngineController engineController, ResumableTask resumableTask) {
        this.owner = engineController;
        this.delegate = resumableTask;
    }

    @Override
    public final void dispatch(ChildJob childJob, int i) {
        this.delegate.dispatch(childJob, i);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    /**
     * A null token means the delegate could not be resumed, so the recorded owner is left in
     * place.
     */
    @Override
    public final BannerAdListener tryLock(Object obj, Handler3 handler3) {
        Unit unit = (Unit) obj;
        EngineController engineController = this.owner;
        ActionHandler actionHandler = new ActionHandler(engineController, this);
        BannerAdListener token = this.delegate.tryResume(unit, actionHandler);
        // A successful resume clears the recorded owner.
        if (token != null) {
            EngineController.ownerUpdater.set(engineController, null);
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
