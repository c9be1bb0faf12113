/*
 * Continuation state for the suspend function AppHelper.resetCode. savedText and savedFlag keep
 * its locals across a suspension. When resumed, it stores the result, sets the sign bit of label,
 * and re-enters resetCode with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallbackOne extends ContinuationImpl {

    public String savedText;
    public boolean savedFlag;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.AppHelper.resetCode(null, false, this);
    }

    public SuspendCallbackOne(Continuation completion) {
        super(completion);
    }
}
