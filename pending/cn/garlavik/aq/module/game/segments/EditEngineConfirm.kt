/*
 * After an edit, redraws the list, reads the engine's config again into configRef, refreshes the
 * reload button and marks the engines as modified.
 */
package cn.garlavik.aq.module.game.segments

/**
 * 编辑引擎确认
 */
internal class EditEngineConfirm(private val click: EditEngineClick): () -> Unit {
    override fun invoke() {
        click.engineAdapter.notifyDataSetChanged()
        click.configRef.element = click.engineRef.element.config
        // 刷新重连按钮
        click.updateReloadBtn.invoke()
        click.modifyEngine.element = true
    }
}
