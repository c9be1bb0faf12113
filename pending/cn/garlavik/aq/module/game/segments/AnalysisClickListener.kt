/*
 * Toggles analysis through the toolbar segment's game facade on every click; the clicked view is
 * unused.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

/**
 * 分析按钮点击事件
 */
internal class AnalysisClickListener(private val segment: GameToolbarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        segment.gameFacade.toggleAnalysis()
    }

}
