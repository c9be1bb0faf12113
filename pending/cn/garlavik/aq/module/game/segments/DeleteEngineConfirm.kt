/*
 * Removes the click's current engine from the list, refreshes the adapter, resets the spinner to
 * position 0 and marks the engines as modified.
 */
package cn.garlavik.aq.module.game.segments

/**
 * 删除引擎确认
 */
internal class DeleteEngineConfirm(private val click: DeleteEngineClick): () -> Unit {
    override fun invoke() {
        click.engines.remove(click.engineRef.element)
        click.engineAdapter.notifyDataSetChanged()
        click.engineSpinner.setSelection(0)
        click.modifyEngine.element = true
    }
}
