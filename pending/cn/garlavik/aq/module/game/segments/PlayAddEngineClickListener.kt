/*
 * Opens the add-engine dialog; for each engine it returns, the engine is appended to the list, the
 * spinner selects it, and the shared modified flag is set.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import cn.garlavik.aq.module.common.EngineManager
import kotlin.jvm.internal.Ref

/**
 * 添加引擎点击事件
 */
internal class PlayAddEngineClickListener(
    private val segment: GameModeSegment,
    private val engineAdapter: ArrayAdapter<EngineManager.Engine>,
    private val engines: ArrayList<EngineManager.Engine>,
    private val engineSpinner: Spinner,
    private val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {

    override fun invoke(it: View) {
        EngineManager.showAddEngine(segment.mActivity) {
            // The adapter count, read before the add, is both the insert index and the new
            // selection. With 3 entries, the engine goes in at index 3 and position 3 is selected.
            val count = engineAdapter.count
            engines.add(count, it)
            engineAdapter.notifyDataSetChanged()
            engineSpinner.setSelection(count)
            modifyEngine.element = true
        }
    }

}
