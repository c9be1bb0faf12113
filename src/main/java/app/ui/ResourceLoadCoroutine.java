/*
 * Wraps a single call to EngineManager.reloadEngines for a list of models as a suspend lambda that
 * can be started from a CoroutineScope. invoke creates a fresh instance for each start and runs it
 * through invokeSuspend, whose label records whether the call has already been issued.
 */
package app.ui;

import app.observable.ObservableList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResourceLoadCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ObservableList $models;
    public final int $type;
    public int label;

    public ResourceLoadCoroutine(ObservableList models, Continuation continuation, int type) {
        super(2, continuation);
        this.$type = type;
        this.$models = models;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // Type 0 is copied as 0 and any other type becomes 1; the type does not change what
        // invokeSuspend does.
        switch (this.$type) {
            case 0:
                return new ResourceLoadCoroutine(this.$models, continuation, 0);
            default:
                return new ResourceLoadCoroutine(this.$models, continuation, 1);
        }
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ResourceLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineResult = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label moves to 1 before the call. If reloadEngines suspends and returns the
                // suspension marker, the later resume lands in case 1 and only checks the result
                // for failure.
                this.label = 1;
                if (EngineManager.INSTANCE.reloadEngines(this.$models, this) == coroutineResult) {
                    return coroutineResult;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
