/*
 * Edits the engine held in the shared ref through a dialog, refusing the default engine with a
 * message. After the dialog's callback it redraws the spinner, refreshes the reload button and
 * sets the modified flag.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.ArrayAdapter
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import kotlin.jvm.internal.Ref

/**
 * 编辑引擎点击
 */
internal class PlayEditEngineClickListener(
    private val segment: GameModeSegment,
    private val engine: Ref.ObjectRef<EngineManager.Engine>,
    private val engineAdapter: ArrayAdapter<EngineManager.Engine>,
    private val updateReloadBtn: () -> Unit,
    private val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {
    override fun invoke(it: View) {
        val curEngine = engine.element
        if (curEngine.isDefault()) {
            segment.mActivity.showMessage(
                R.string.dialog_edit_default_engine_message,
                R.string.dialog_ok
            )
        } else {
            EngineManager.showEditEngine(segment.mActivity, curEngine) {
                // No entry is added or removed here; the adapter is only told to redraw the
                // existing entries.
                engineAdapter.notifyDataSetChanged()
                // This is a function passed in by the creator, so it decides what the reload
                // button shows.
                updateReloadBtn.invoke()
                modifyEngine.element = true
            }
        }
    }
}
