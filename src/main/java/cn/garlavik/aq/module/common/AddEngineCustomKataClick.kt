/*
 * Click handler that opens the custom Kata page, passing the engine type spinner's currently
 * selected position to EngineManager.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.Spinner
import app.base.BaseActivity

internal class AddEngineCustomKataClick(
    private val activity: BaseActivity,
    private val typeSpinner: Spinner
) : (View) -> Unit {
    override fun invoke(it: View) {
        EngineManager.openCustomKataPage(activity, typeSpinner.selectedItemPosition)
    }
}
