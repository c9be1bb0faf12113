/*
 * Handles the delete-engine button. The default engine is refused with an alert. Any other current
 * engine goes to EngineManager's delete dialog with a DeleteEngineConfirm, which uses this
 * object's list, adapter, spinner and modified flag after the user confirms.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import cn.garlavik.aq.module.common.EngineManager.Engine
import kotlin.jvm.internal.Ref

/**
 * 删除引擎
 */
internal class DeleteEngineClick(private val segment: GameModeSegment,
                                val engineRef: Ref.ObjectRef<Engine>,
                                val engines: ArrayList<Engine>,
                                val engineAdapter: ArrayAdapter<*>,
                                val engineSpinner: Spinner,
                                val modifyEngine: Ref.BooleanRef
): (View) -> Unit {
    override fun invoke(it: View) {
        // engineRef.element is read when the button is clicked, so the engine it holds at that
        // moment is the one offered for deletion.
        if (engineRef.element.isDefault()) {
            segment.activity.showAlert(R.string.dialog_delete_default_engine_message, R.string.dialog_ok)
        } else {
            EngineManager.showDeleteEngine(segment.activity, engineRef.element,
                DeleteEngineConfirm(this))
        }
    }
}
