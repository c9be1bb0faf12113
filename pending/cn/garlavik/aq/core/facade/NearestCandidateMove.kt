/*
 * Decides which analysed move to play, sometimes replacing the engine's best move with a
 * near-equal candidate that lies closest to the board centre. It runs as a no-argument callable.
 * Each exit reports the chosen move through gameAnalyserFacade.onMoveChanged.
 */
package cn.garlavik.aq.core.facade

import android.util.Log
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove

class NearestCandidateMove(
    val gameAnalyserFacade: GameAnalyserFacade,
    val bestMove: AnalyseMove,
    val list: List<AnalyseMove>
) : () -> Unit {
    override fun invoke() {
        // A policy above 0.8 means the favourite is kept as is, with no search for an alternative.
        if (bestMove.mPolicy > 0.8) {
            gameAnalyserFacade.onMoveChanged(bestMove)
            return
        }
        // Replacement is attempted only before the history reaches 160 moves.
        if (gameAnalyserFacade.gameCore.mGame.history.size < 160) {
            // Example: a 13 board gives (13 + 1) / 2 = 7 as the centre index.
            val center = (gameAnalyserFacade.gameCore.boardSize + 1) / 2
            // Keep only candidates close enough to the best move in area and win rate, with enough playouts
            val nearestMove = list.filter {
                // A candidate that is not a Leela move is kept without comparison.
                if (it is LeelaAnalyseMove && bestMove is LeelaAnalyseMove) {
                    if (it.mAreas + 0.5 >= bestMove.mAreas && it.mValue + 0.075 >= bestMove.mValue
                        || it.mAreas + 0.75 >= bestMove.mAreas && it.mValue + 0.05 >= bestMove.mValue
                    ) {
                        // Too few playouts make the estimates unreliable, so such candidates are
                        // dropped.
                        it.mPlayouts > bestMove.mPlayouts / 5 && it.mPlayouts > 1
                    } else false
                } else true
            }.minByOrNull {
                // The smallest squared distance from the centre wins, and the first candidate in
                // list order takes a tie.
                val point = app.util.parseMove(gameAnalyserFacade.gameCore.boardSize, it.mCoordinate)
                (point.y - center) * (point.y - center) + (point.x - center) * (point.x - center)
            }
            // If the filter leaves nothing, this is null and the best move is used below.
            if (nearestMove != null) {
                if (nearestMove != bestMove) {
                    Log.e(
                        "Game",
                        "${gameAnalyserFacade.gameCore.mGame.history.size + 1}手变招：$bestMove -> $nearestMove"
                    )
                }
                gameAnalyserFacade.onMoveChanged(nearestMove)
                return
            }
        }
        gameAnalyserFacade.onMoveChanged(bestMove)
    }
}
