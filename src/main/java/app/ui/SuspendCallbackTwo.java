/*
 * Continuation state for the suspend function AppHelper.uploadKifu. When resumed, it stores the
 * result, sets the sign bit of label as Kotlin's resume marker, and calls uploadKifu again with
 * this continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallbackTwo extends ContinuationImpl {

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.uploadKifu(null, null, this);
    }

    public SuspendCallbackTwo(Continuation completion) {
        super(completion);
    }
}
