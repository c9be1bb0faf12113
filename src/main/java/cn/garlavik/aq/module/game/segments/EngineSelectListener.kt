/*
 * On selection, stores the engine at that position in engineRef and its config in configRef, then
 * runs onChange, so the callback sees both updated. engineList must follow the adapter's order,
 * since position indexes it directly.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.AdapterView
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.module.common.EngineManager.Engine
import kotlin.jvm.internal.Ref

class EngineSelectListener(
    private val engineRef: Ref.ObjectRef<Engine>,
    private val engineList: ArrayList<Engine>,
    private val configRef: Ref.ObjectRef<IConfig>,
    private val onChange: () -> Unit
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, l: Long) {
        engineRef.element = engineList[position]
        configRef.element = engineRef.element.config
        onChange.invoke()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }
}
