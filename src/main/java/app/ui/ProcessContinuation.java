/*
 * Continuation for the suspending AppHelper.createOrder call. On resume it saves the result, sets
 * labelState's sign bit to mark the resumption, and calls createOrder again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int labelState;
    public String token;
    public int step;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState = this.labelState | Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.createOrder(0, null, this);
    }

    public ProcessContinuation(Continuation continuation) {
        super(continuation);
    }
}
