/*
 * Turns the permission library's granted and denied callbacks into calls of three Kotlin functions
 * held from construction. Mode chooses between a plain variant (0) and a storage variant (any
 * other value). The storage variant also records a denial in preferences, which StoragePermissions
 * reads before its next request. On a full grant for an app targeting API 29 or lower, it launches
 * a HomeFolderCoroutine on the IO dispatcher before running the granted action.
 */
package app.permission;

import app.animation.CoroutineScopes;
import app.client.CommonUtilsKt;
import app.prefs.PreferenceUtil;
import app.ui.HomeFolderCoroutine;

import cn.garlavik.aq.AhQGoApplication;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PermissionResultCallback implements OnPermissionCallback {
    /**
     * 0 selects the plain behaviour; StoragePermissions always passes 1.
     */
    public final int mode;
    public final Function0 grantedAction;
    public final Function0 permanentlyDeniedAction;
    public final Function0 deniedAction;

    /**
     * Argument order is granted, permanently denied, denied, mode, which differs from
     * requestStoragePermission's order of denied, permanently denied, granted.
     */
    public PermissionResultCallback(Function0 grantedAction, Function0 permanentlyDeniedAction, Function0 deniedAction, int i) {
        this.mode = i;
        this.grantedAction = grantedAction;
        this.permanentlyDeniedAction = permanentlyDeniedAction;
        this.deniedAction = deniedAction;
    }

    @Override
    public final void onDenied(List permissions, boolean doNotAskAgain) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                // The interface's default onDenied runs before either action, in both modes.
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                // doNotAskAgain picks between the two denial actions, and exactly one of them runs
                // per call.
                if (doNotAskAgain) {
                    this.permanentlyDeniedAction.invoke();
                    return;
                } else {
                    this.deniedAction.invoke();
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                // The flag is written before the action runs and nothing here clears it, so later
                // requests through requestStoragePermission check the do-not-ask-again state
                // first.
                PreferenceUtil.putBoolean("KEY_IS_DENY_STORAGE_PERMISSION", true);
                if (doNotAskAgain) {
                    this.permanentlyDeniedAction.invoke();
                    return;
                } else {
                    this.deniedAction.invoke();
                    return;
                }
        }
    }

    @Override
    public final void onGranted(List permissions, boolean allGranted) {
        int i = this.mode;
        Function0 runnable0 = this.grantedAction;
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        switch (i) {
            case 0:
                // A partial grant, with allGranted false, runs nothing in either mode.
                if (allGranted) {
                    runnable0.invoke();
                    return;
                }
                return;
            default:
                if (allGranted) {
                    AhQGoApplication application = AhQGoApplication.instance;
                    // Compares the app's target SDK, not the device's API level, which is the same
                    // test StoragePermissions uses to pick its permission list.
                    if (CommonUtilsKt.getGlobalApp().getApplicationInfo().targetSdkVersion <= 29) {
                        CoroutineScope scope = CoroutineScopes.appScope();
                        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                        // launch returns at once, so grantedAction below may run before the
                        // coroutine has finished.
                        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new HomeFolderCoroutine(2, null, 1));
                    }
                    runnable0.invoke();
                    return;
                }
                return;
        }
    }
}
