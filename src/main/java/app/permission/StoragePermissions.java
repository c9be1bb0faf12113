/*
 * Requests storage access through XXPermissions and routes the outcome to three caller-supplied
 * functions. The permission list is fixed once, when the class loads. Each request first consults
 * the denial flag that PermissionResultCallback writes. It then either reports a lasting refusal
 * at once or starts a request whose results come back through a PermissionResultCallback in
 * storage mode. The two wrappers supply default or Boolean-reporting actions to the general
 * method.
 */
package app.permission;

import android.app.Activity;

import app.client.CommonUtilsKt;
import app.prefs.DeviceInfoProvider;
import app.prefs.PreferenceUtil;
import app.tasks.DeferredAction;

import cn.garlavik.aq.AhQGoApplication;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class StoragePermissions {
    /**
     * Shared by every request; its contents depend only on the target SDK checked in the static
     * block.
     */
    public static final String[] storagePermissions;

    static {
        AhQGoApplication application = AhQGoApplication.instance;
        String[] strArr;
        // Apps targeting above API 29 ask for media images instead of the storage group
        if (CommonUtilsKt.getGlobalApp().getApplicationInfo().targetSdkVersion <= 29) {
            strArr = Permission.Group.STORAGE;
            Intrinsics.checkNotNull(strArr);
        } else {
            strArr = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        storagePermissions = strArr;
    }

    public static final void requestStoragePermission(Activity activity, Function0 deniedAction, Function0 permanentlyDeniedAction, Function0 grantedAction) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The request is skipped only when the saved flag and the library's do-not-ask-again check
        // both hold; otherwise the library is asked again.
        boolean deniedBefore = PreferenceUtil.preferences.getBoolean("KEY_IS_DENY_STORAGE_PERMISSION", false);
        String[] strArr = storagePermissions;
        if (deniedBefore && XXPermissions.isDoNotAskAgainPermissions(activity, new String[][]{strArr})) {
            permanentlyDeniedAction.invoke();
            return;
        }
        // The callback's constructor takes the granted action first, so the arguments are
        // reordered here, and mode 1 selects its storage behaviour.
        XXPermissions.with(activity).permission(new String[][]{strArr}).interceptor(new PermissionRequester())
                .request(new PermissionResultCallback(grantedAction, permanentlyDeniedAction, deniedAction, 1));
    }

    public static void requestStorageSimple(Activity activity, Function0 grantedAction) {
        // DeviceInfoProvider(7) serves as the denied action and DeferredAction(17, activity) as
        // the permanently denied one; grantedAction runs only on a full grant.
        requestStoragePermission(activity, new DeviceInfoProvider(7), new DeferredAction(17, activity), grantedAction);
    }

    /** Asks for storage and reports the outcome; a lasting refusal also offers the settings page. */
    public static void requestStorage(Activity activity, Function1<? super Boolean, Unit> callback) {
        // Both kinds of refusal report false, so callers cannot tell them apart; on a lasting
        // refusal DeferredAction runs before callback.
        requestStoragePermission(activity, () -> callback.invoke(false), () -> {
            new DeferredAction(17, activity).invoke();
            return callback.invoke(false);
        }, () -> callback.invoke(true));
    }
}
