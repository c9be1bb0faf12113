/*
 * Click handler that shows the pda_help string in a message dialog with an OK button.
 */
package cn.garlavik.aq.module.common

import android.view.View
import app.base.BaseActivity
import cn.garlavik.aq.lite.R

class PdaHelpListener(private val activity: BaseActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showMessage(R.string.pda_help, R.string.dialog_ok)
    }
}
