package permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import cn.garlavik.ezpermission.Permission

/** Outcome of a [PermissionRequest], per permission and for the whole request. */
interface PermissionCallback {

    fun onGranted(permission: Permission) {
        Log.d("PermissionRequest", "granted: $permission")
    }

    fun onAllGranted()

    fun onRefused(permission: Permission, permanently: Boolean)

    /** The system no longer asks: opens the app's settings page, where the permission can be granted. */
    fun onRefusedForever(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
