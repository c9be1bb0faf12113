/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

import java.util.List;

/** Result of a runtime permission request. */
public interface OnPermissionCallback {

    /** The permissions now held; allGranted when every requested one is held. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions refused; doNotAskAgain when the system will no longer show its prompt. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
        a_2.a(this, permissions, doNotAskAgain);
    }
}
