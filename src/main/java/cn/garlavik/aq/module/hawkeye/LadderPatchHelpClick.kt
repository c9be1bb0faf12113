/*
 * Shows the ladder-patch help text in a simple message dialog.
 */
package cn.garlavik.aq.module.hawkeye

import app.base.BaseActivity
import android.view.View
import cn.garlavik.aq.lite.R

internal class LadderPatchHelpClick(private val activity: BaseActivity) : (View) -> Unit {
	override fun invoke(img: View) {
		activity.showMessage(R.string.ladder_patch_help, R.string.dialog_ok)
	}
}
