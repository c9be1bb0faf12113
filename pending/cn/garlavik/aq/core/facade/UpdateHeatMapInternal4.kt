/*
 * Runs one step of guide mode against the previous best move kept in the analyse context. The
 * first call has no baseline, so it reports the move and stores it. Later calls end guiding
 * through onFinished when the win-rate or area gain exceeds the configured thresholds. This does
 * not apply when the new best move matches the predicted follow-up. Otherwise the move is reported
 * and becomes the new baseline.
 */
package cn.garlavik.aq.core.facade

import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import kotlin.jvm.internal.Ref

internal class UpdateHeatMapInternal4(
    private val facade: GameAnalyserFacade,
    private val bestMove: Ref.ObjectRef<AnalyseMove>
) : () -> Unit {

    override fun invoke() {
        val ctx = facade.analyseContext
        val playModeConfig = ctx.config.mPlayModeConfig
        // Divided by 100 before it is compared with a win-rate difference.
        val guideNValue = playModeConfig.mGuideNValue / 100
        val guideMValue = playModeConfig.mGuideMValue
        val lastBestMove = ctx.lastBestMove
        if (lastBestMove == null) {
            facade.onMoveChanged(bestMove.element)
            facade.analyseContext.lastBestMove = bestMove.element
            return
        }
        // Positive when the best move's win rate rose since the stored move.
        val n = bestMove.element.mValue - lastBestMove.mValue
        var m = 0f
        if (bestMove.element is LeelaAnalyseMove) {
            // A non-Leela previous move counts as zero areas.
            m = (bestMove.element as LeelaAnalyseMove).mAreas -
                ((lastBestMove as? LeelaAnalyseMove)?.mAreas ?: 0f)
        }
        // Index 1 of the previous variation is its predicted next move, and the size check keeps
        // that index in range.
        if (lastBestMove.mVariations.size > 1 && bestMove.element.mCoordinate == lastBestMove.mVariations[1]) {
            // 与上一步预测的下一手一致，继续引导
        } else if (n > guideNValue || m > guideMValue) {
            // 胜率或目数差距超过阈值，终止引导
            facade.onFinished()
            return
        }


        facade.onMoveChanged(bestMove.element)
        // Stored after reporting so the next call measures against this move.
        facade.analyseContext.lastBestMove = bestMove.element
    }
}
