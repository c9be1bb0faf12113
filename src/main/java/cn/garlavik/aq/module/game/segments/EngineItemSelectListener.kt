/*
 * Stores the engine at the selected position in the shared engineRef, then runs onChange. The
 * position indexes engineList directly, so the list must stay in the spinner adapter's order.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.AdapterView
import cn.garlavik.aq.module.common.EngineManager.Engine
import kotlin.jvm.internal.Ref

// 选中引擎后更新当前引擎并回调
class EngineItemSelectListener(
    private val engineRef: Ref.ObjectRef<Engine>,
    private val engineList: ArrayList<Engine>,
    private val onChange: () -> Unit
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, l: Long) {
        engineRef.element = engineList[position]
        onChange.invoke()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {}
}
