/*
 * Runs after storage permission is granted: it packs the engine type into extras, starts the
 * weight picker for a result and registers the callback that writes the picked path back.
 */
package cn.garlavik.aq.module.common

import android.content.Intent
import android.os.Bundle
import cn.garlavik.aq.module.weight.TaldaDexActivity

/**
 * Opens TaldaDexActivity for the current engine type. The chosen path is delivered to
 * AddEnginePickWeightResult.
 */
internal class AddEnginePickWeightAction(
    val click: AddEnginePickWeightClick
) : () -> Unit {
    override fun invoke() {
        val extras = Bundle().apply {
            putInt(
                "KEY_SUPPORT_ENGINE", when (click.typeSpinner.selectedItemPosition) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> 4
                }
            )
        }
        val activity = click.activity
        val onResult = AddEnginePickWeightResult(this)
        val requestCode = chess.ChessUtils.randomSeed()
        val intent = Intent(activity, TaldaDexActivity::class.java).putExtras(extras)
        cn.garlavik.lib.base.intent.InlineActivityResult.startForResult(activity.supportFragmentManager, intent, requestCode, onResult)
    }
}
