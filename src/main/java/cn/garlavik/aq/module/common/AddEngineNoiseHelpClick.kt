/*
 * Click handler showing the wide root noise help text in a message with the dialog OK label.
 */
package cn.garlavik.aq.module.common

import android.view.View
import app.base.BaseActivity
import cn.garlavik.aq.lite.R

internal class AddEngineNoiseHelpClick(
    private val activity: BaseActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showMessage(R.string.wide_root_noise_help, R.string.dialog_ok)
    }
}
