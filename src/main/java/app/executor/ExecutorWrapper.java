// An Executor that hands every task on to the executor it wraps.
package app.executor;

import java.util.concurrent.Executor;

public final class ExecutorWrapper implements Executor {
    public final Executor delegate;

    public ExecutorWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }
}
