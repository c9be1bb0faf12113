/*
 * Continuation object for the suspend call AppHelper.saveKifu. On resume it stores the result,
 * sets the sign bit of state and calls saveKifu again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationFetcher extends ContinuationImpl {
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.saveKifu(null, null, this);
    }

    public ContinuationFetcher(Continuation completion) {
        super(completion);
    }
}
