/*
 * Handles the edit-engine button. The default engine only gets an alert; any other current engine
 * opens EngineManager's edit dialog with an EditEngineConfirm. The fields are public so that
 * confirm can refresh the adapter, copy the edited config into configRef, call updateReloadBtn and
 * set modifyEngine.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.ArrayAdapter
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import cn.garlavik.aq.module.common.EngineManager.Engine
import kotlin.jvm.internal.Ref

/**
 * 编辑引擎
 */
internal class EditEngineClick(private val segment: GameModeSegment,
                              val engineRef: Ref.ObjectRef<Engine>,
                              val engineAdapter: ArrayAdapter<*>,
                              val configRef: Ref.ObjectRef<IConfig>,
                              val updateReloadBtn: () -> Unit,
                              val modifyEngine: Ref.BooleanRef
): (View) -> Unit {
    override fun invoke(it: View) {
        if (engineRef.element.isDefault()) {
            segment.activity.showAlert(R.string.dialog_edit_default_engine_message, R.string.dialog_ok)
        } else {
            EngineManager.showEditEngine(segment.activity, engineRef.element,
                EditEngineConfirm(this))
        }
    }
}
