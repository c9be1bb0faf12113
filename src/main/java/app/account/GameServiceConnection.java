/*
 * A service connection whose callbacks only check that their arguments are non-null, throwing on
 * null. They keep no binder and change no state.
 */
package app.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

public final class GameServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(service, "service");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
    }
}
