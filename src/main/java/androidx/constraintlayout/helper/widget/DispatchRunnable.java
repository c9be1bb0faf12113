// The app's posted runnable, chosen by kind (the class only stands under this package name); kind 11 lays a render host out again.
package androidx.constraintlayout.helper.widget;

import app.gl.RenderHost;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11:
                ((RenderHost) this.target).requestLayout();
                return;
            default:
                throw new IllegalStateException("unknown runnable kind " + this.kind);
        }
    }
}
