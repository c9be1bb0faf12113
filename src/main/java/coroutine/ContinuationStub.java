/*
 * A continuation with an explicit context whose invokeSuspend rethrows a failed Result and
 * otherwise hands the value back unchanged, doing no other work.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationStub extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return obj;
    }

    public ContinuationStub(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }
}
