/*
 * Click handler that calls requestStoragePermission and, in the callback passed to it, hands
 * itself to WeightPathPermissionCallback; its public fields are read later by that callback and by
 * WeightPathResultCallback.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.base.BaseActivity
import cn.garlavik.lib.base.extend.requestStoragePermission
import kotlin.jvm.internal.Ref

class WeightPathClickListener(val activity: BaseActivity,
                              val typeSpinner: Spinner,
                              val weightPath: Ref.ObjectRef<String>,
                              val weightPathText: TextView) : (View) -> Unit {
    override fun invoke(it: View) {
        // 首先检查权限
        activity.requestStoragePermission { WeightPathPermissionCallback(this@WeightPathClickListener).invoke() }
    }
}
