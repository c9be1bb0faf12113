package app.presenter;

import app.tasks.DeferredAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Runs the action on the scope it is launched on; code tells which outcome of a fetch led here (0 failed, 1 no game, 2 no response, 3 unreadable). */
public final class PresenterTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeferredAction action;
    public final int code;

    public PresenterTask(DeferredAction action, Continuation continuation, int code) {
        super(2, continuation);
        this.action = action;
        this.code = code;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PresenterTask(action, continuation, code);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PresenterTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        action.invoke();
        return Unit.INSTANCE;
    }
}
