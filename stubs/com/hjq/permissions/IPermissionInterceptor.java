/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * Steps of a request that an app may take over (for example to explain a permission before the
 * system asks). Each default does the plain thing.
 */
public interface IPermissionInterceptor {

    /** Starts the system request for the permissions not yet held. */
    default void launchRequest(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, permissions, this, callback);
    }

    /** Reports the permissions held after the request. */
    default void handleGranted(Activity activity, List<String> requested, List<String> granted,
                               boolean allGranted, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, allGranted);
        }
    }

    /** Reports the permissions refused, and whether the system will no longer ask for them. */
    default void handleDenied(Activity activity, List<String> requested, List<String> denied,
                              OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, XXPermissions.isDoNotAskAgainPermissions(activity,
                    new String[][]{denied.toArray(new String[0])}));
        }
    }
}
