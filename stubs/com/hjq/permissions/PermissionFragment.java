/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A window-less fragment that asks the system for permissions on behalf of an Activity and hands
 * the outcome to the interceptor, which reports it to the callback.
 */
public final class PermissionFragment extends Fragment {
    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);

    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private int requestCode;
    private boolean requested;

    /** Asks for those of the permissions that the activity does not hold yet. */
    public static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.interceptor = interceptor != null ? interceptor : new IPermissionInterceptor() { };
        fragment.callback = callback;
        fragment.requestCode = NEXT_CODE.getAndIncrement() & 0xff;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "PermissionFragment" + fragment.requestCode)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        if (permissions == null) {
            // Re-created by the system after the request that made it had gone: nothing to ask.
            detach();
            return;
        }
        List<String> missing = XXPermissions.getDenied(getActivity(), permissions);
        if (missing.isEmpty()) {
            deliver();
        } else {
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] names, int[] results) {
        if (code == requestCode) {
            deliver();
        }
    }

    private void deliver() {
        Activity activity = getActivity();
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        detach();
        if (!granted.isEmpty()) {
            interceptor.handleGranted(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.handleDenied(activity, permissions, denied, callback);
        }
    }

    private void detach() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
