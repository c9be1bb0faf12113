/*
 * Click handler that passes the activity and the spinner's currently selected position to
 * EngineManager.openCustomKataPage.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.Spinner
import app.base.BaseActivity

class TypeSelectListener(private val activity: BaseActivity, private val typeSpinner: Spinner) : (View) -> Unit {
    override fun invoke(it: View) {
        EngineManager.openCustomKataPage(activity, typeSpinner.selectedItemPosition)
    }
}
