/*
 * Appends a confirmed new engine at the end of the shared engine list, refreshes the adapter,
 * selects the new entry in the spinner and marks the engines as modified.
 */
package cn.garlavik.aq.module.game.segments

import cn.garlavik.aq.module.common.EngineManager.Engine

/**
 * 添加引擎确认
 */
internal class AddEngineConfirm(private val click: AddEngineClick): (Engine) -> Unit {
    override fun invoke(it: Engine) {
        val index = click.engineAdapter.count
        click.engines.add(index, it)
        click.engineAdapter.notifyDataSetChanged()
        click.engineSpinner.setSelection(index)
        click.modifyEngine.element = true
    }
}
