/*
 * Keeps the suspension state for ActivationManager.activate; its result, strings, activity and
 * label fields sit beside the owning manager.
 */
package app.ui;

import app.base.BaseActivity;

public final class OwnerContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public String firstValue;

    public String secondValue;

    public BaseActivity activity;

    public int label;

    public final ActivationManager activationManager;

    public OwnerContinuation2(ActivationManager activationManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.activationManager = activationManager;
    }

    @Override
    public final Object invokeSuspend(Object s) {
        this.result = s;
        this.label |= Integer.MIN_VALUE;
        // Resuming sets the top bit of label, then calls activate again with null arguments and
        // this continuation.
        return this.activationManager.activate(null, null, this);
    }
}
