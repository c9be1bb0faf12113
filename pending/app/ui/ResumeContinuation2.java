/*
 * Holds the suspended state of EngineDialogs.resolveText; invokeSuspend stores the resumed value
 * and calls resolveText again with null arguments and this object, so the call continues from its
 * saved label.
 */
package app.ui;

public final class ResumeContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final EngineDialogs outer;

    public ResumeContinuation2(EngineDialogs engineDialogs, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.outer = engineDialogs;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.outer.resolveText(null, null, this);
    }
}
