/*
 * Keeps the suspension state for EngineManager.reloadEngines, which invokeSuspend calls again with
 * this continuation after storing the result and setting the top bit of label.
 */
package app.ui;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public final EngineManager engineManager;

    public StateContinuation(EngineManager engineManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.engineManager = engineManager;
    }

    @Override
    public final Object invokeSuspend(Object s) {
        this.result = s;
        this.label |= Integer.MIN_VALUE;
        return this.engineManager.reloadEngines(null, this);
    }
}
