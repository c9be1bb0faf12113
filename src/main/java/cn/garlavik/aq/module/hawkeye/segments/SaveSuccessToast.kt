/*
 * A Runnable that shows a short save-success toast. SaveKifuClickListener posts it through
 * runOnUiThread from its background save.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.widget.Toast
import app.base.BaseActivity
import cn.garlavik.aq.lite.R

/**
 * 棋谱已保存toast
 */
class SaveSuccessToast(private val activity: BaseActivity): Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.toast_save_success, Toast.LENGTH_SHORT).show()
    }
}
