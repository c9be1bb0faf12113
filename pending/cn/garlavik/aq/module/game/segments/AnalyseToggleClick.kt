/*
 * Opens the analyse-settings dialog with true when a game is loaded, otherwise the play-settings
 * dialog with (true, false).
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

/**
 * 点击后根据对局状态显示分析或对弈设置对话框
 */
internal class AnalyseToggleClick(val segment: GameModeSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (segment.gameFacade.isGameLoaded()) {
            segment.showGameAnalyseSettingsDialog(true)
        } else {
            segment.showGamePlaySettingsDialog(true, false)
        }
    }
}
