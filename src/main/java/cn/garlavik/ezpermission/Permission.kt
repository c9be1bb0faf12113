package cn.garlavik.ezpermission

import android.Manifest
import app.permission.StoragePermissions

/** One permission the app asks for, as the platform permission names it covers. */
class Permission(vararg val names: String) {

    override fun toString(): String = names.joinToString()

    companion object {
        @JvmField
        val CAMERA: Array<String> = arrayOf(Manifest.permission.CAMERA)

        @JvmField
        val STORAGE: Array<String> = StoragePermissions.storagePermissions
    }
}
