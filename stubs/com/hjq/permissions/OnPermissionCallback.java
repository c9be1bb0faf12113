/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

import android.util.Log;

import java.util.List;

/** Result of a runtime permission request. */
public interface OnPermissionCallback {

    /** The permissions now held; allGranted when every requested one is held. */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions refused; doNotAskAgain when the system will no longer show its prompt. By
     * default it logs which permissions the callback was told were refused and whether for good;
     * implementers that override it call this first.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
        Log.w("XXPermissions", getClass().getName() + ": denied " + permissions
                + (doNotAskAgain ? " (do not ask again)" : ""));
    }
}
