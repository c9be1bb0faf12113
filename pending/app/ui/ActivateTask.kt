package app.ui

import app.base.BaseActivity
import cn.garlavik.aq.lite.R
import com.bumptech.glide.AppHelper
/**
 * The two public constructors differ only in parameter order, and that order selects the mode.
 */
class ActivateTask private constructor(private val mode: Int, private val current: ActivationPanel, private val label: String, private val host: BaseActivity) {
    constructor(current: ActivationPanel, label: String, host: BaseActivity) : this(0, current, label, host)

    constructor(host: BaseActivity, current: ActivationPanel, label: String) : this(1, current, label, host)

    suspend fun run(): Any {
        // Mode 0 passes the label as the first query argument, mode 1 as the second.
        val list = if (mode == 0) {
            AppHelper.queryByUserId(label, null)
        } else {
            // Only mode 1 shows progress, yet both modes call hideLoading when they finish.
            host.showProgress(R.string.activating)
            AppHelper.queryByUserId(null, label)
        }
        current.update(list)
        host.hideLoading()
        return Unit
    }
}
