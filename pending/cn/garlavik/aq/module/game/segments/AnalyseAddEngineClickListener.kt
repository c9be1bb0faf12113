/*
 * Handles a click by opening the add-engine dialog on the segment's activity, with a callback
 * built from this listener.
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
internal class AnalyseAddEngineClickListener(
    val segment: GameModeSegment,
    val engineAdapter: ArrayAdapter<EngineManager.Engine>,
    val engines: ArrayList<EngineManager.Engine>,
    val engineSpinner: Spinner,
    val modifyEngine: Ref.BooleanRef
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The constructor values are public so AnalyseAddEngineCallback, given this instance, can
        // reach them.
        EngineManager.showAddEngine(segment.mActivity, AnalyseAddEngineCallback(this))
    }

}
