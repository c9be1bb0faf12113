/*
 * First step of the weight picking chain: a click asks for storage permission and, on success,
 * runs AddEnginePickWeightAction, which reads this object's spinner, path holder and text view.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.base.BaseActivity
import cn.garlavik.lib.base.extend.requestStoragePermission
import kotlin.jvm.internal.Ref

internal class AddEnginePickWeightClick(
    val activity: BaseActivity,
    val typeSpinner: Spinner,
    val weightPath: Ref.ObjectRef<String?>,
    val weightPathText: TextView
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.requestStoragePermission(
            onSucceed = AddEnginePickWeightAction(this)
        )
    }
}
