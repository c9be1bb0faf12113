/*
 * Saves state for a suspended AppHelper.bindPhone call. On resume it stores the result, sets the
 * top bit of label to mark a resumed call, and calls bindPhone again with this continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.bumptech.glide.AppHelper;

public final class SyncCallContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int label;

    public SyncCallContinuation(final Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AppHelper.bindPhone(null, null, this);
    }
}
