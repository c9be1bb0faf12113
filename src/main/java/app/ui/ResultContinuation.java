/*
 * Keeps the suspension state for StoragePaths.changeAppRoot, which invokeSuspend calls again after
 * storing the result and setting the top bit of label.
 */
package app.ui;

public final class ResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public final StoragePaths storagePaths;

    public ResultContinuation(StoragePaths storagePaths, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.storagePaths = storagePaths;
    }

    @Override
    public final Object invokeSuspend(Object s) {
        this.result = s;
        this.label |= Integer.MIN_VALUE;
        return this.storagePaths.changeAppRoot(null, this);
    }
}
