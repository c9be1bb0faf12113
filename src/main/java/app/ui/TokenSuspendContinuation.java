/*
 * Continuation object for AppHelper.createActiveCode, holding a page number, a token and the
 * latest resumed result.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenSuspendContinuation extends ContinuationImpl {
    public int page;
    public String token;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // On resume, sets the sign bit of state before calling createActiveCode again with 0, null
        // and this continuation.
        this.state |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.createActiveCode(0, null, this);
    }

    public TokenSuspendContinuation(Continuation completion) {
        super(completion);
    }
}
