/*
 * A suspend lambda of arity 3 that also serves as a three-argument Handler3. apply builds a fresh
 * SuspendBlock with the same id, bound to the continuation given as the third argument, and runs
 * its body at once. The body rethrows a failed Result and otherwise finishes with Unit, never
 * suspending. The id picks between two branches that run the same steps.
 */
package app.taldadex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.callback.Handler3;
import kotlin.Unit;

public final class SuspendBlock extends SuspendLambda implements Handler3 {
    public final int id;

    /**
     * i is the arity handed to SuspendLambda and i2 the branch id; apply always passes arity 3.
     */
    public SuspendBlock(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.id = i2;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        switch (this.id) {
            case 0:
                SuspendBlock suspendBlock = new SuspendBlock(3, (Continuation) obj3, 0);
                suspendBlock.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                SuspendBlock suspendBlock2 = new SuspendBlock(3, (Continuation) obj3, 1);
                suspendBlock2.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.id) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // throwOnFailure rethrows the exception held by a failed Result. apply passes
                // Unit, so in that case this just returns.
                kotlin.ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
        }
    }
}
