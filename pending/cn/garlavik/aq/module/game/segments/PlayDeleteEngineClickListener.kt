/*
 * Deletes the currently held engine after confirmation, but shows a message instead when that
 * engine is the default one.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import kotlin.jvm.internal.Ref

/**
 * 删除引擎点击事件
 */
internal class PlayDeleteEngineClickListener(
    private val segment: GameModeSegment,
    private val engine: Ref.ObjectRef<EngineManager.Engine>,
    private val engines: ArrayList<EngineManager.Engine>,
    private val engineAdapter: ArrayAdapter<EngineManager.Engine>,
    private val engineSpinner: Spinner,
    private val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The engine is read through a shared ObjectRef, so it is whichever engine the ref holds
        // at click time, not at construction.
        val curEngine = engine.element
        if (curEngine.isDefault()) {
            segment.mActivity.showMessage(
                R.string.dialog_delete_default_engine_message,
                R.string.dialog_ok
            )
        } else {
            EngineManager.showDeleteEngine(segment.mActivity, curEngine) {
                engines.remove(engine.element)
                engineAdapter.notifyDataSetChanged()
                // Removing an entry shifts the later positions, so the old selection may no longer
                // match, and the spinner goes back to the first entry.
                engineSpinner.setSelection(0)
                // The flag is a shared BooleanRef, so the code that created this listener sees the
                // change.
                modifyEngine.element = true
            }
        }
    }
}
