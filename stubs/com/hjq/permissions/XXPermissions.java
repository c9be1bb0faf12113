/* Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: only what the app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: answers from the context's real permission state and, for an Activity,
 * asks through the platform request (see {@link PermissionFragment}).
 */
public final class XXPermissions {
    private static final String TAG = "XXPermissions";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** Starts a request made from this context (an Activity, to be able to ask). */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    /** Lets the app take over the steps of the request. */
    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Reports at once when every permission is already held; otherwise asks through the activity,
     * or, with no activity to ask from, reports the held and refused ones as they stand.
     */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("No permission to request");
        }
        List<String> denied = getDenied(context, permissions);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        IPermissionInterceptor steps = interceptor != null ? interceptor : new IPermissionInterceptor() { };
        Activity activity = findActivity(context);
        if (activity != null) {
            steps.launchRequest(activity, new ArrayList<>(permissions), callback);
            return;
        }
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, false);
    }

    public static boolean isGranted(Context context, String... names) {
        return getDenied(context, Arrays.asList(names)).isEmpty();
    }

    public static boolean isGranted(Context context, String[]... groups) {
        return getDenied(context, flatten(groups)).isEmpty();
    }

    /** The permissions of the list that the context does not hold. */
    public static List<String> getDenied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                denied.add(name);
            }
        }
        return denied;
    }

    /**
     * True when one of the permissions is refused and the system would not show its prompt for it
     * (which is also the state before it was ever asked for).
     */
    public static boolean isDoNotAskAgainPermissions(Activity activity, String[]... groups) {
        for (String name : getDenied(activity, flatten(groups))) {
            if (!activity.shouldShowRequestPermissionRationale(name)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's settings page, where the user can grant what the system no longer asks for. */
    public static void startPermissionActivity(Activity activity, String[]... groups) {
        if (isGranted(activity, groups)) {
            return;
        }
        try {
            activity.startActivity(settingsIntent(activity));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no settings page to open", e);
        }
    }

    /** Opens the app's settings page and, back from it, tells the callback whether all are held. */
    public static void startPermissionActivity(Activity activity, List<String> names, OnPermissionPageCallback callback) {
        if (getDenied(activity, names).isEmpty()) {
            callback.onGranted();
            return;
        }
        SettingsPageFragment fragment = new SettingsPageFragment();
        fragment.permissions = new ArrayList<>(names);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "SettingsPageFragment")
                .commitAllowingStateLoss();
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static List<String> flatten(String[][] groups) {
        List<String> names = new ArrayList<>();
        for (String[] group : groups) {
            names.addAll(Arrays.asList(group));
        }
        return names;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Opens the settings page for a result and checks the permissions when the user is back. */
    public static final class SettingsPageFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e7;

        List<String> permissions;
        OnPermissionPageCallback callback;
        private boolean started;

        @Override
        public void onResume() {
            super.onResume();
            if (started) {
                return;
            }
            started = true;
            if (callback == null) {
                remove();
                return;
            }
            try {
                startActivityForResult(settingsIntent(getActivity()), REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no settings page to open", e);
                deliver();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                deliver();
            }
        }

        private void deliver() {
            boolean allGranted = getDenied(getActivity(), permissions).isEmpty();
            OnPermissionPageCallback target = callback;
            remove();
            if (allGranted) {
                target.onGranted();
            } else {
                target.onDenied();
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
