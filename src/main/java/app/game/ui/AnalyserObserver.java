// Coroutine of the info bar: refreshes the winrate tip and slides the winrate bar back (GameInfoView.refreshWinrateBar).
package app.game.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AnalyserObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final GameInfoView view;
    /**
     * Resume state: 0 before the first run and 1 once refreshWinrateBar has been started; any
     * other value makes invokeSuspend throw.
     */
    public int label;

    public AnalyserObserver(int mode, GameInfoView view, Continuation continuation) {
        super(2, continuation);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AnalyserObserver(mode, view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh instance for the given continuation and runs it from state 0,
        // so the view is refreshed again on every invoke; the first argument is not used.
        return ((AnalyserObserver) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        if (label == 0) {
            kotlin.ResultKt.throwOnFailure(obj);
            // The label is set to 1 before the call, so that when refreshWinrateBar suspends and
            // later resumes this object, the label-1 branch runs and the bar is not refreshed
            // twice.
            label = 1;
            Object result = GameInfoView.refreshWinrateBar(view, this);
            // COROUTINE_SUSPENDED is handed up to the caller unchanged; any other result falls
            // through and the coroutine completes with Unit.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        } else if (label == 1) {
            // On resumption obj carries the outcome of refreshWinrateBar, and throwOnFailure
            // rethrows its exception, if any.
            kotlin.ResultKt.throwOnFailure(obj);
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
