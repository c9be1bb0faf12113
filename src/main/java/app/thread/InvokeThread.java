/*
 * Runs a Runnable0 callback on its own thread by calling invoke from run.
 */
package app.thread;

import app.callback.Runnable0;

public final class InvokeThread extends Thread {

    public final Runnable0 task;

    public InvokeThread(final Runnable0 task) {

        this.task = task;
    }

    @Override
    public final void run() {

        task.invoke();
    }
}
