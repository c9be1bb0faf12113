// A piece of GL work the render pipeline runs once on its GL thread before the next frame.
package o2;

public abstract class RenderTask implements Runnable {
    public boolean done;

    @Override
    public final void run() {
        if (!this.done) {
            this.done = true;
            execute();
        }
    }

    protected abstract void execute();
}
