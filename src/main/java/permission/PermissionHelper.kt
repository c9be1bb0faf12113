package permission

import android.content.Context
import cn.garlavik.ezpermission.Permission
import com.hjq.permissions.XXPermissions

/** Tells whether the context already holds every name of the given permissions. */
class PermissionHelper private constructor(private val permissions: Array<out Permission>) {

    fun isGranted(context: Context): Boolean =
        XXPermissions.isGranted(context, *permissions.flatMap { it.names.toList() }.toTypedArray())

    companion object {
        @JvmStatic
        fun of(vararg permissions: Permission): PermissionHelper = PermissionHelper(permissions)
    }
}
