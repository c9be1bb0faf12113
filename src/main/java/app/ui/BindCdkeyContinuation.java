/*
 * Continuation object for the suspend call AppHelper.reportPayment, holding a cdkey and the latest
 * resumed result.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BindCdkeyContinuation extends ContinuationImpl {
    public String cdkey;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state before calling reportPayment again with this continuation.
        this.state |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.reportPayment(null, null, null, this);
    }

    public BindCdkeyContinuation(Continuation completion) {
        super(completion);
    }
}
