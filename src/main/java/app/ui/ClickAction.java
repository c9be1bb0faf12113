/*
 * Dialog button handlers, where kind picks the action and target holds the object it needs. Kind 0
 * closes a game screen and kind 1 runs a VIP action. Kind 2 opens the permission screen for
 * storage access, and any other kind opens this app's details page in the system settings.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import cn.garlavik.aq.module.game.GameActivity;

import com.hjq.permissions.XXPermissions;

import app.account.VipFragmentAction;
import app.permission.StoragePermissions;
import kotlin.jvm.internal.Intrinsics;

public final class ClickAction implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public ClickAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ((GameActivity) obj).finish();
                return;
            case 1:
                ((VipFragmentAction) obj).invoke();
                return;
            case 2:
                Activity activity = (Activity) obj;
                // The dialog is closed first so it is gone when the permission screen opens.
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                dialogInterface.dismiss();
                // The storage permissions are passed as one group inside a two-level array.
                XXPermissions.startPermissionActivity(activity, new String[][]{StoragePermissions.storagePermissions});
                return;
            default:
                ComponentActivity componentActivity = (ComponentActivity) obj;
                // The package: URI names this app, so settings opens on its own details page; the
                // flags are set because the start comes from a dialog click.
                Intent flags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + componentActivity.getPackageName())).addCategory("android.intent.category.DEFAULT").setFlags(268435456);
                Intrinsics.checkNotNullExpressionValue(flags, "setFlags(...)");
                componentActivity.startActivity(flags);
                return;
        }
    }
}
