/*
 * Handles the weight picker's result: only RESULT_OK stores the returned path in the shared holder
 * and shows it.
 */
package cn.garlavik.aq.module.common

import android.app.Activity
import android.content.Intent

internal class AddEnginePickWeightResult(
    private val action: AddEnginePickWeightAction
) : (Int, Int, Intent) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent) {
        val weightPath = action.click.weightPath
        val weightPathText = action.click.weightPathText
        when (resultCode) {
            Activity.RESULT_OK -> {
                weightPath.element = data.getStringExtra("KEY_WEIGHT_PATH")
                // A missing extra leaves the holder null and the text empty.
                weightPathText.text = weightPath.element.orEmpty()
            }
        }
    }
}
