/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

/** Told, when the user comes back from the app's settings page, whether the permissions are now held. */
public interface OnPermissionPageCallback {

    void onGranted();

    void onDenied();
}
