/*
 * Click handler showing the PDA help text in a message with the dialog OK label.
 */
package cn.garlavik.aq.module.common

import android.view.View
import app.base.BaseActivity
import cn.garlavik.aq.lite.R

internal class AddEnginePdaHelpClick(
    private val activity: BaseActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showMessage(R.string.pda_help, R.string.dialog_ok)
    }
}
