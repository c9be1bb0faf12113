/*
 * Holds the suspended state of ModelPreloader.preloadModels; invokeSuspend stores the value it was
 * resumed with and calls preloadModels again with null and this object, so the call continues from
 * its saved label.
 */
package app.ui;

public final class DelayedResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long delay;
    public Object result;
    public int label;
    public final ModelPreloader owner;

    public DelayedResumeContinuation(ModelPreloader modelPreloader, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = modelPreloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.owner.preloadModels(null, this);
    }
}
