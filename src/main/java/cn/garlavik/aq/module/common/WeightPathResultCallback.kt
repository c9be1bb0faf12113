/*
 * Result handler that, only on RESULT_OK, stores the KEY_WEIGHT_PATH extra in the shared
 * weightPath reference and shows it in weightPathText; other result codes leave both unchanged.
 */
package cn.garlavik.aq.module.common

import android.app.Activity
import android.content.Intent

class WeightPathResultCallback(private val outer: WeightPathPermissionCallback) : (Int, Int, Intent) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            outer.outer.weightPath.element = data.getStringExtra("KEY_WEIGHT_PATH")
            outer.outer.weightPathText.text = outer.outer.weightPath.element
        }
    }
}
