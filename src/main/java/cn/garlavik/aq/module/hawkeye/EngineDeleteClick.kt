/*
 * Opens a delete dialog for the selected engine unless it is a default one, then removes the
 * engine, refreshes the spinner and marks the list as modified.
 */
package cn.garlavik.aq.module.hawkeye

import app.base.BaseActivity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import kotlin.jvm.internal.Ref
import java.util.ArrayList

internal class EngineDeleteClick(
	private val engine: Ref.ObjectRef<EngineManager.Engine?>,
	private val activity: BaseActivity,
	private val engines: ArrayList<EngineManager.Engine>,
	private val engineAdapter: ArrayAdapter<*>,
	private val engineSpinner: Spinner,
	private val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {

	override fun invoke(button: View) {
		// The selected engine must be non-null, because the !! throws otherwise. Default engines
		// are refused with a message.
		if (engine.element!!.isDefault) {
			activity.showMessage(R.string.dialog_delete_default_engine_message,
				R.string.dialog_ok)
		} else {
			EngineManager.showDeleteEngine(activity, engine.element!!) {
				engines.remove(engine.element)
				engineAdapter.notifyDataSetChanged()
				// The removed item may have been the selection, so the spinner falls back to the
				// first entry.
				engineSpinner.setSelection(0)
				modifyEngine.element = true
			}
		}
	}

}
