/*
 * Applies a game loaded off the UI thread: resets the facade, copies the coroutine's url and live
 * flag onto the game, then loads it from its root node.
 */
package cn.garlavik.aq.module.game.segments

import app.game.SgfGame

class ApplyGameRunnable(private val coroutine: ResetGameCoroutine, private val game: SgfGame?) : Runnable {

    override fun run() {
        val segment = coroutine.segment
        game?.let {
            segment.mGameFacade.resetGame()
            it.url = coroutine.url
            it.isLive = coroutine.isLive
            val facade = segment.mGameFacade
            facade.loadGameAtNode(it, it.rootNode)
        }
        // This runs even when game is null, so the loading indicator is always closed.
        segment.mActivity.dismissLoading()
    }
}
