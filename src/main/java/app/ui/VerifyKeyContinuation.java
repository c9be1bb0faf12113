/*
 * Continuation for the suspending AppHelper.bindOpenId call. On resume it saves the result, sets
 * labelState's sign bit to mark the resumption, and re-enters bindOpenId.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyKeyContinuation extends ContinuationImpl {
    public Object result;
    public int labelState;
    public String token;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState = this.labelState | Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.bindOpenId(null, null, this);
    }

    public VerifyKeyContinuation(Continuation continuation) {
        super(continuation);
    }
}
