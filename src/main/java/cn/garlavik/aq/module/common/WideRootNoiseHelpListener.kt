/*
 * Click handler that shows the wide_root_noise_help string in a message dialog with an OK button.
 */
package cn.garlavik.aq.module.common

import android.view.View
import app.base.BaseActivity
import cn.garlavik.aq.lite.R

class WideRootNoiseHelpListener(private val activity: BaseActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showMessage(R.string.wide_root_noise_help, R.string.dialog_ok)
    }
}
