/*
 * Opens an edit dialog for the selected non-default engine, then refreshes the spinner and marks
 * the list as modified.
 */
package cn.garlavik.aq.module.hawkeye

import app.base.BaseActivity
import android.view.View
import android.widget.ArrayAdapter
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import kotlin.jvm.internal.Ref

internal class EngineEditClick(
	private val engine: Ref.ObjectRef<EngineManager.Engine?>,
	private val activity: BaseActivity,
	private val engineAdapter: ArrayAdapter<*>,
	private val config: Ref.ObjectRef<IConfig?>,
	private val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {

	override fun invoke(button: View) {
		if (engine.element!!.isDefault) {
			activity.showMessage(R.string.dialog_edit_default_engine_message,
				R.string.dialog_ok)
		} else {
			EngineManager.showEditEngine(activity, engine.element!!) {
				engineAdapter.notifyDataSetChanged()
				// The shared config reference is refreshed so that a later save uses the edited
				// settings rather than the old ones.
				config.element = engine.element!!.config
				modifyEngine.element = true
			}
		}
	}
}
