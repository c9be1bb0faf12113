/*
 * A loaded game opens analyse settings with false. Otherwise play settings open with (false,
 * false) only when canRedo() holds; in any other state the click does nothing.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

/**
 * 点击后根据对局状态显示分析或对弈设置对话框
 */
internal class PlayToggleClick(val segment: GameModeSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (segment.gameFacade.isGameLoaded()) {
            segment.showGameAnalyseSettingsDialog(false)
        } else if (segment.gameFacade.canRedo()) {
            segment.showGamePlaySettingsDialog(false, false)
        }
    }
}
