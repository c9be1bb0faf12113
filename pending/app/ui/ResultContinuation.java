package app.ui;

/**
 * Holds the suspended state of StoragePaths.changeAppRoot between resumptions.
 */
public final class ResultContinuation extends cb.c {

    public Object result;

    public int label;

    public final StoragePaths storagePaths;

    public ResultContinuation(StoragePaths storagePaths, cb.c continuation) {
        super(continuation);
        this.storagePaths = storagePaths;
    }

    @Override
    public final Object invokeSuspend(Object s) {
        this.result = s;
        // Setting the sign bit marks this as a resumption, so the call reuses this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.storagePaths.changeAppRoot(null, this);
    }
}
