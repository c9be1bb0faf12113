/*
 * Requests Android runtime permissions and routes the outcome to caller lambdas. The camera
 * request asks for camera and storage together and hands its lambdas to a
 * PermissionCallbackAdapter. The storage request builds its callback inline: success fires once
 * all are granted, each refusal calls onDenied, and a permanent refusal falls back to the callback
 * interface's default unless onDeniedForever returns true.
 */
package cn.garlavik.lib.base.extend

import android.app.Activity
import android.content.Context
import cn.garlavik.ezpermission.Permission
import permissions.PermissionCallback
import permissions.PermissionRequest

fun requestCameraPermission(
    activity: Activity,
    onDenied: () -> Unit = {},
    onDeniedForever: () -> Boolean = { false },
    onSucceed: () -> Unit = {}
) {
    // Each Permission is built from a spread array, so it wraps a group of permission strings.
    val permissions = arrayOf(
        Permission(*Permission.CAMERA),
        Permission(*Permission.STORAGE)
    )
    PermissionRequest.create(*permissions).request(activity, PermissionCallbackAdapter(onSucceed, onDenied, onDeniedForever))
}

fun Activity.requestStoragePermission(
    onDenied: () -> Unit = {},
    onDeniedForever: () -> Boolean = { false },
    onSucceed: () -> Unit = {}
) {
    PermissionRequest.create(Permission(*Permission.STORAGE)).request(this, object : PermissionCallback {
        override fun onGranted(permission: Permission) {
            // Single grants are left to the interface's default handling; only the all-granted
            // event reaches the caller.
            super.onGranted(permission)
        }

        override fun onAllGranted() {
            onSucceed()
        }

        override fun onRefused(permission: Permission, permanently: Boolean) {
            onDenied()
        }

        override fun onRefusedForever(context: Context) {
            if (!onDeniedForever())
                super.onRefusedForever(context)
        }
    })
}
