package app.permission;

import ac.d_2;

import app.animation.CoroutineScopes;
import app.client.CommonUtilsKt;
import app.prefs.PreferenceUtil;
import app.ui.HomeFolderCoroutine;

import cn.garlavik.aq.AhQGoApplication;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kb.k_2;

import jobs.h0_2;
import jobs.v;
import jobs.x;

/**
 * Mode 0 only reports the outcome. Any other mode is the storage flow: it also records a denial
 * and, on targets up to API 29, starts HomeFolderCoroutine. StoragePermissions always passes 1.
 */
public final class PermissionResultCallback implements OnPermissionCallback {
    public final int mode;
    public final jb.a_2 grantedAction;
    public final jb.a_2 permanentlyDeniedAction;
    public final jb.a_2 deniedAction;

    public PermissionResultCallback(jb.a_2 grantedAction, jb.a_2 permanentlyDeniedAction, jb.a_2 deniedAction, int i) {
        this.mode = i;
        this.grantedAction = grantedAction;
        this.permanentlyDeniedAction = permanentlyDeniedAction;
        this.deniedAction = deniedAction;
    }

    @Override
    public final void onDenied(List permissions, boolean doNotAskAgain) {
        switch (this.mode) {
            case 0:
                k_2.f(permissions, "permissions");
                com.hjq.permissions.a_2.a(this, permissions, doNotAskAgain);
                // Exactly one denial action runs, chosen by whether the user asked never to be
                // asked again.
                if (doNotAskAgain) {
                    this.permanentlyDeniedAction.invoke();
                    return;
                } else {
                    this.deniedAction.invoke();
                    return;
                }
            default:
                k_2.f(permissions, "permissions");
                com.hjq.permissions.a_2.a(this, permissions, doNotAskAgain);
                // The flag is stored before either action runs. requestStoragePermission reads it
                // to skip the system dialog next time.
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
        jb.a_2 runnable0 = this.grantedAction;
        k_2.f(permissions, "permissions");
        switch (i) {
            case 0:
                // A partial grant runs none of the three actions.
                if (allGranted) {
                    runnable0.invoke();
                    return;
                }
                return;
            default:
                if (allGranted) {
                    AhQGoApplication application = AhQGoApplication.instance;
                    // This uses the same API 29 cutoff as StoragePermissions, so the coroutine
                    // starts only when the legacy storage group was requested.
                    if (CommonUtilsKt.getGlobalApp().getApplicationInfo().targetSdkVersion <= 29) {
                        v scope = CoroutineScopes.appScope();
                        ac.e_2 dispatcher = h0_2.a;
                        x.n(scope, d_2.b_3, new HomeFolderCoroutine(2, null, 1), 2);
                    }
                    runnable0.invoke();
                    return;
                }
                return;
        }
    }
}
