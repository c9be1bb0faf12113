/*
 * Turns each Permission into its group of system permission names and asks for every group in one
 * XXPermissions request. The library answers with lists of name strings, and these are mapped back
 * into calls for each Permission on the callback.
 */
package permissions

import android.app.Activity
import cn.garlavik.ezpermission.Permission
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/** Asks for several permissions at once and reports each one to a [PermissionCallback]. */
class PermissionRequest private constructor(private val permissions: Array<out Permission>) {

    fun request(activity: Activity, callback: PermissionCallback) {
        val groups = permissions.map { arrayOf(*it.names) }.toTypedArray()
        XXPermissions.with(activity).permission(*groups).request(object : OnPermissionCallback {
            override fun onGranted(granted: List<String>, allGranted: Boolean) {
                // A Permission counts as granted only when every one of its names is in the
                // granted list. A partly granted Permission gets no onGranted call here.
                permissions.filter { granted.containsAll(it.names.toList()) }.forEach { callback.onGranted(it) }
                if (allGranted) callback.onAllGranted()
            }

            override fun onDenied(denied: List<String>, doNotAskAgain: Boolean) {
                super.onDenied(denied, doNotAskAgain)
                // A Permission counts as refused when any one of its names was denied.
                permissions.filter { p -> p.names.any { it in denied } }.forEach { callback.onRefused(it, doNotAskAgain) }
                // With doNotAskAgain set, onRefusedForever is called once for the whole request,
                // after the refusals for each Permission.
                if (doNotAskAgain) callback.onRefusedForever(activity)
            }
        })
    }

    companion object {
        @JvmStatic
        fun create(vararg permissions: Permission): PermissionRequest = PermissionRequest(permissions)
    }
}
