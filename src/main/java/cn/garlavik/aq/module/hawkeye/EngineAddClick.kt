/*
 * Opens the add-engine dialog and, on confirm, appends the new engine, selects it in the spinner
 * and marks the engine list as modified.
 */
package cn.garlavik.aq.module.hawkeye

import app.base.BaseActivity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import cn.garlavik.aq.module.common.EngineManager
import kotlin.jvm.internal.Ref
import java.util.ArrayList

internal class EngineAddClick(
	private val activity: BaseActivity,
	private val engineAdapter: ArrayAdapter<*>,
	private val engines: ArrayList<EngineManager.Engine>,
	private val engineSpinner: Spinner,
	private val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {

	override fun invoke(button: View) {
		EngineManager.showAddEngine(activity) { engine ->
			val index = engineAdapter.count
			engines.add(index, engine)
			engineAdapter.notifyDataSetChanged()
			engineSpinner.setSelection(index)
			modifyEngine.element = true
		}
	}
}
