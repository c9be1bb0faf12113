/*
 * Routes the move choice to one of four callbacks according to the game's play-mode config. The
 * checks run in a fixed order, so the first flag that matches decides. If no flag matches, the
 * best move is reported directly.
 */
package cn.garlavik.aq.core.facade

import cn.garlavik.aq.core.analyser.AnalyseMove

class PlayModeDispatch(
    val gameAnalyserFacade: GameAnalyserFacade,
    val sparringModePlayMove: () -> Unit,
    val guideModePlayMove: () -> Unit,
    val universeModePlayMove: () -> Unit,
    val sewerModePlayMove: () -> Unit,
    val bestMove: AnalyseMove
) : () -> Unit {
    override fun invoke() {
        val playModeConfig = gameAnalyserFacade.gameCore.mGameConfig.mPlayModeConfig
        if (playModeConfig.isSparringModeType()) {
            sparringModePlayMove.invoke()
        } else if (playModeConfig.isGuideModeType()) {
            guideModePlayMove.invoke()
        } else if (playModeConfig.isUniverseStyle()) {
            universeModePlayMove.invoke()
        } else if (playModeConfig.isSewerStyle()) {
            sewerModePlayMove.invoke()
        } else {
            // This branch handles the case where no mode flag matches.
            gameAnalyserFacade.onMoveChanged(bestMove)
        }
    }
}
