/*
 * Takes an SgfGame and posts a SnapRunnable holding it to the segment's UI thread. startTime is
 * kept for the timing log.
 */
package cn.garlavik.aq.module.game.segments

import app.game.SgfGame

class KifuSnapCallback(val resultHandler: KifuSnapResultHandler, val startTime: Long) :
    (SgfGame) -> Unit {

    override fun invoke(game: SgfGame) {
        resultHandler.segment.runOnUiThread(SnapRunnable(this, game))
    }
}
