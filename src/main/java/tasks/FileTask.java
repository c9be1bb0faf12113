package tasks;

import android.os.Looper;

import handlers.MainHandler;

/**
 * Posts work to one looper through its own MainHandler. Runnables go through wrap first, so
 * everything posted is the task's own object and mainHandler.removeCallbacksAndMessages(null)
 * drops all of it, e.g. when the owning screen is destroyed.
 */
public final class FileTask {
    public final MainHandler mainHandler;

    public FileTask(Looper looper) {
        this.mainHandler = new MainHandler(looper);
    }

    /**
     * A runnable that runs the given one; only the wrapper is handed to the handler.
     */
    public final Runnable wrap(Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        };
    }
}
