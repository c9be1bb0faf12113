/*
 * Holds the suspended state of PreloadHelper.preload, namely its label, a saved long and the
 * latest result. On resume it re-enters preload with itself as the continuation.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public int label;
    public long savedLong;
    public Object result;
    public final PreloadHelper owner;

    public OwnerContinuation(PreloadHelper preloadHelper, ContinuationImpl completion) {
        super(completion);
        this.owner = preloadHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label lets preload see that this is a resume of an earlier call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.preload(null, this);
    }
}
