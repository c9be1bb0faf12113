/*
 * Keeps the suspension state for AppHelper.uploadSgf; resuming stores the value, sets the top bit
 * of label, and calls uploadSgf again with null arguments.
 */
package app.ui;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public RetryContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object s) {
        this.result = s;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.uploadSgf(null, null, this);
    }
}
