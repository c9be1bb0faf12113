/*
 * Holds the suspended state of AppHelper.fetchConfigs, namely a saved string, the label and the
 * latest result. On resume it calls fetchConfigs again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateHolder extends ContinuationImpl {
    public String savedString;
    public int label;
    public Object result;

    public SuspendStateHolder(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.fetchConfigs(this);
    }
}
