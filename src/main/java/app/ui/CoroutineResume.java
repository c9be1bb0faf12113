package app.ui;

public final class CoroutineResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String text;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.manualActivate(null, null, this);
    }

    public CoroutineResume(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
