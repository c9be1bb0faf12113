/*
 * Does the same pass-through as ContinuationStub on a RestrictedContinuationImpl, which takes no
 * context argument: failures are rethrown and values returned.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class CoroutineStub extends RestrictedContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return obj;
    }

    public CoroutineStub(Continuation continuation) {
        super(continuation);
    }
}
