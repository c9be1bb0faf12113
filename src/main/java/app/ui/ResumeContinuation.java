/*
 * Holds the state of a suspended loadRecords call on a DialogHelper; label and result carry its
 * progress between resumptions.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DialogHelper helper;

    public ResumeContinuation(DialogHelper dialogHelper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = dialogHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Re-enters loadRecords with this object as its continuation so it can go on from the
        // saved label and result.
        return this.helper.loadRecords(null, this);
    }
}
