/*
 * Abstract Binder base for BinderInterface with a constant version of 0.
 */
package app.ipc;

import android.os.Binder;

public abstract class BinderStub extends Binder implements BinderInterface {
    public static final int version = 0;
}
