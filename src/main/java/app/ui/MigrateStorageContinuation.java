/*
 * Continuation object for StoragePaths.migrateStorage. It keeps the owning StoragePaths so that a
 * resume calls that instance's method again, passing this continuation.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MigrateStorageContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final StoragePaths owner;

    public MigrateStorageContinuation(StoragePaths owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return owner.migrateStorage(this);
    }
}
