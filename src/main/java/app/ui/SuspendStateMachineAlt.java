/*
 * Keeps the resumption state for the AppHelper.queryByPhone suspend call. On resume it stores the
 * result, sets the top bit of labelFlags, and calls queryByPhone again with this continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.bumptech.glide.AppHelper;

public final class SuspendStateMachineAlt extends ContinuationImpl {

    public String name;

    public Object result;

    public int labelFlags;

    public SuspendStateMachineAlt(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelFlags |= Integer.MIN_VALUE;
        return AppHelper.queryByPhone(null, this);
    }
}
