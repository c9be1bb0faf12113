/*
 * Resumes a suspended select by keeping the owning SelectImplementation, the last result and a
 * label, and by re-entering owner.doSelectSuspend with itself after setting the top bit of label.
 */
package select;

import kotlinx.coroutines.selects.SelectImplementation;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SelectImplementation instance;
    public final SelectImplementation owner;
    public Object result;
    public int label;

    public ResumeContinuation(SelectImplementation owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.doSelectSuspend(this);
    }
}
