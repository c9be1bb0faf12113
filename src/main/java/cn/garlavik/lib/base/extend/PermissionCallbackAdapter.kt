package cn.garlavik.lib.base.extend

import android.content.Context
import cn.garlavik.ezpermission.Permission
import permissions.PermissionCallback

/** Turns a request's outcome into the three actions: all granted, refused, refused for good (true when handled). */
class PermissionCallbackAdapter(
    private val onSucceed: () -> Unit,
    private val onDenied: () -> Unit,
    private val onDeniedForever: () -> Boolean
) : PermissionCallback {

    override fun onAllGranted() = onSucceed()

    override fun onRefused(permission: Permission, permanently: Boolean) = onDenied()

    override fun onRefusedForever(context: Context) {
        if (!onDeniedForever()) super.onRefusedForever(context)
    }
}
