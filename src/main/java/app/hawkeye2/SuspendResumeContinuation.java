/*
 * Resume point for HawkEyeTasks.reloadTasks: it stores the incoming value, sets the sign bit of
 * label and calls reloadTasks again with itself, so that method can tell a resumed call from a
 * first one.
 */
package app.hawkeye2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HawkEyeTasks owner;

    public SuspendResumeContinuation(HawkEyeTasks hawkEyeTasks, ContinuationImpl continuation) {
        super(continuation);
        this.owner = hawkEyeTasks;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reloadTasks(null, this);
    }
}
