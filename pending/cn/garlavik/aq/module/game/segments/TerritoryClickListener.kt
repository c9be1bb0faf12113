/*
 * Toggles territory through the toolbar segment's game facade on every click; the view is unused.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View

/**
 * 领地按钮点击事件
 */
internal class TerritoryClickListener(private val segment: GameToolbarSegment) : (View) -> Unit {

    override fun invoke(it: View) {
        segment.gameFacade.toggleTerritory()
    }
    
}
