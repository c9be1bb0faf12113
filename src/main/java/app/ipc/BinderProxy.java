/*
 * BinderInterface whose asBinder returns the binder field, which may be null.
 */
package app.ipc;

import android.os.IBinder;

public final class BinderProxy implements BinderInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
