/*
 * Chooses which analysed move to report through onMoveChanged. A best move with policy above 0.8
 * is reported as is. Otherwise, before 240 moves of history, it reports the filtered candidate
 * whose win rate is nearest 0.65. In every other case it falls back to the best move. The Ref
 * holders are read when invoke runs, so it sees whatever moves they hold at that point.
 */
package cn.garlavik.aq.core.facade

import android.util.Log
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import kotlin.jvm.internal.Ref

internal class UpdateHeatMapInternal3(
    private val facade: GameAnalyserFacade,
    private val bestMove: Ref.ObjectRef<AnalyseMove>,
    private val list: Ref.ObjectRef<List<AnalyseMove>>
) : () -> Unit {

    override fun invoke() {
        // The comparison is strict, so a policy of exactly 0.8 still goes through candidate
        // selection.
        if (bestMove.element.mPolicy > 0.8) {
            // 最佳点搜索比例很高（80%），直接采用最佳点
            facade.onMoveChanged(bestMove.element)
            return
        }
        val ctx = facade.analyseContext.mGame
        // 前 240 手内，在候选点中选择胜率最接近 0.65 的点
        val size = ctx.history.size
        if (size < 240) {
            val target = 0.65f
            // Leela moves stay only if their areas are at most 1.5 below the best move's and their
            // playouts are above both a tenth of the best move's and 1. For example, with best
            // areas 10 and 1000 playouts, areas 8.5 with 101 playouts passes. Non-Leela moves, or
            // a non-Leela best move, skip these checks.
            val candidates = list.element.filter { move ->
                if (move !is LeelaAnalyseMove) {
                    true
                } else if (bestMove.element !is LeelaAnalyseMove) {
                    true
                } else if (move.mAreas + 1.5 >= (bestMove.element as LeelaAnalyseMove).mAreas) {
                    if (move.mPlayouts <= bestMove.element.mPlayouts / 10
                        || move.mPlayouts <= 1
                    ) { // 不能用搜索过少的点
                        false
                    } else {
                        true
                    }
                } else { // 不能伤目
                    false
                }
            }
            // Null only when no candidate passed. For values 0.70 and 0.62, the distances are 0.05
            // and 0.03, so 0.62 wins.
            val move = candidates.minByOrNull { Math.abs(it.mValue - target) }
            if (move != null) {
                if (move != bestMove.element) {
                    Log.e(
                        "Game",
                        "${facade.analyseContext.mGame.history.size + 1}手变招：${bestMove.element} -> $move"
                    )
                }
                facade.onMoveChanged(move)
                return
            }
        }
        facade.onMoveChanged(bestMove.element)
    }
}
