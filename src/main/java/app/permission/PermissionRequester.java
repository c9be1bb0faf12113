/*
 * Intercepts XXPermissions requests so that an alert can be shown while the system asks.
 * launchRequest builds a message naming the permissions still denied. It schedules a DispatchTask
 * of kind 8 with this requester, the activity and its decor view, then starts the request. A grant
 * or a denial clears enabled and dismisses any showing popup before the library's default handling
 * runs.
 */
package app.permission;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.client.CommonUtilsKt;
import app.launch.DispatchTask;

import cn.garlavik.aq.lite.R;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/** Explains the asked permissions in a popup while the system asks. */
public final class PermissionRequester implements IPermissionInterceptor {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * True from launchRequest until a grant or denial arrives.
     */
    public boolean enabled;
    public String message;
    public PopupWindow popup;

    @Override
    public void launchRequest(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        enabled = true;
        // Only permissions not yet granted are named; already granted ones are left out of the
        // message.
        ArrayList<String> names = CommonUtilsKt.getPermissionNames(activity, XXPermissions.getDenied(activity, permissions));
        message = activity.getString(R.string.common_permission_alert) + ": " + CommonUtilsKt.joinPermissionNames(activity, names);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The task runs on the main thread no sooner than 300 ms later.
        HANDLER.postDelayed(new DispatchTask(this, activity, 8, decorView), 300L);
        PermissionFragment.launch(activity, permissions, this, callback);
    }

    @Override
    public void handleGranted(Activity activity, List<String> requested, List<String> granted, boolean allGranted, OnPermissionCallback callback) {
        dismissPopup();
        IPermissionInterceptor.super.handleGranted(activity, requested, granted, allGranted, callback);
    }

    @Override
    public void handleDenied(Activity activity, List<String> requested, List<String> denied, OnPermissionCallback callback) {
        dismissPopup();
        IPermissionInterceptor.super.handleDenied(activity, requested, denied, callback);
    }

    private void dismissPopup() {
        enabled = false;
        // popup stays null until something assigns it, and it may already be dismissed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
