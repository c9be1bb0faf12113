/*
 * Builds a Bundle holding the spinner's engine position and starts TaldaDexActivity for a result
 * through InlineActivityResult, sending the result to WeightPathResultCallback.
 */
package cn.garlavik.aq.module.common

import android.content.Intent
import android.os.Bundle
import cn.garlavik.aq.module.weight.TaldaDexActivity

class WeightPathPermissionCallback(val outer: WeightPathClickListener) : () -> Unit {
    override fun invoke() {
        // 启动权重文件选择界面
        val bundle = Bundle()
        // Positions 0 to 3 each store the same number under KEY_SUPPORT_ENGINE; any other
        // position, including -1 when nothing is selected, stores 4.
        when (outer.typeSpinner.selectedItemPosition) {
            0 -> bundle.putInt("KEY_SUPPORT_ENGINE", 0)
            1 -> bundle.putInt("KEY_SUPPORT_ENGINE", 1)
            2 -> bundle.putInt("KEY_SUPPORT_ENGINE", 2)
            3 -> bundle.putInt("KEY_SUPPORT_ENGINE", 3)
            else -> bundle.putInt("KEY_SUPPORT_ENGINE", 4)
        }
        val requestCode = chess.ChessUtils.randomSeed()
        cn.garlavik.lib.base.intent.InlineActivityResult.startForResult(outer.activity.supportFragmentManager, Intent(outer.activity, TaldaDexActivity::class.java).putExtras(bundle), requestCode, WeightPathResultCallback(this))
    }
}
