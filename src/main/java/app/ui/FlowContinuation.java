/*
 * Holds the suspension state for AppHelper.fetchKifuList; resuming stores the value, sets the top
 * bit of label, and calls fetchKifuList again with this continuation.
 */
package app.ui;

public final class FlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public FlowContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object s) {
        this.result = s;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.fetchKifuList(null, this);
    }
}
