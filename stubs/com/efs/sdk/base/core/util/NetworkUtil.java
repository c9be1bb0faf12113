/* Stand-in for the efs SDK utilities (com.efs.sdk), which are not rebuilt: network state from the platform's ConnectivityManager. */
package com.efs.sdk.base.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state of the device. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** True when the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo active = manager.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }
}
