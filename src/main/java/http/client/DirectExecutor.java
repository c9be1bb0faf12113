/*
 * Executor that runs each task at once on the calling thread and ignores a null task;
 * DIRECT_EXECUTOR is a shared instance.
 */
package http.client;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();

    @Override
    public final void execute(Runnable command) {
        if (command != null) {
            command.run();
        }
    }
}
