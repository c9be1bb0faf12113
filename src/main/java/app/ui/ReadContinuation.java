package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Carries one suspend call across suspension: result holds the value it resumes with, and state
 * holds its label.
 */
public final class ReadContinuation extends ContinuationImpl {
    public String data;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the label so the suspend function resumes instead of starting over
        state |= 0x80000000;
        return com.bumptech.glide.AppHelper.validateCode(null, this);
    }

    public ReadContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
