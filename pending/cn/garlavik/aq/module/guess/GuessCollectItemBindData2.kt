/*
 * Turns a view click into a call to the outer item's onItemClick, passing the game captured at
 * construction and ignoring the clicked View.
 */
package cn.garlavik.aq.module.guess

import android.view.View
import kotlin.Function1 as ConnectCallback

private class GuessCollectItemBindData2 constructor(private val outer: GuessCollectItem,
                                                    private val game: ProPredictGame)
    : ConnectCallback<View, Unit> {

    override fun invoke(it: View) {
        outer.onItemClick.invoke(game)
    }
}
