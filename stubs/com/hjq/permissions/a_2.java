/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

import android.util.Log;

import java.util.List;

/** The default body of {@link OnPermissionCallback#onDenied}, which implementers call first. */
public final class a_2 {
    private a_2() {
    }

    /** Logs which permissions the callback was told were refused and whether for good. */
    public static void a(OnPermissionCallback callback, List<String> permissions, boolean doNotAskAgain) {
        Log.w("XXPermissions", callback.getClass().getName() + ": denied " + permissions
                + (doNotAskAgain ? " (do not ask again)" : ""));
    }
}
