/*
 * Shows a position's winrate as a bar split in whole percent, black's share on the left, with a
 * text label on each side and an arrow overlay when the value moved by more than changeThreshold
 * points. updateWinrate reads winRate and lead from the node, or from the game when the node is
 * the root, and compares the rounded percent with the previous evaluation from calcWinratePercent.
 * The mask is then sized and placed to span the bar between the old and the new value. The flipped
 * flag decides whether the node's winrate is shown on black's side or is complemented first, and
 * resetWinrate clears the labels and centers the bar.
 */
package cn.garlavik.aq.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.garlavik.aq.lite.R
import app.client.formatFloat
import app.game.SgfGame
import app.game.SgfNode2
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 胜率进度条
 *
 */
class WinrateBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Resolved lazily so the lookups happen after the layout is inflated in init.
     */
    private val blackTextHolder = lazy {
        findViewById<TextView>(R.id.winrate_black)
    }
    private val whiteTextHolder = lazy {
        findViewById<TextView>(R.id.winrate_white)
    }
    private val progressHolder = lazy {
        findViewById<ProgressBar>(R.id.winrate_progress)
    }
    private val maskHolder = lazy {
        findViewById<ArrowView>(R.id.winrate_progress_mask)
    }

    private val winrateBlack: TextView
        get() = blackTextHolder.value
    private val winrateWhite: TextView
        get() = whiteTextHolder.value
    private val winrateProgress: ProgressBar
        get() = progressHolder.value
    private val winrateProgressMask: ArrowView
        get() = maskHolder.value

    // 胜率变动高亮的阈值
    var changeThreshold = 15

    init {
        LayoutInflater.from(context).inflate(R.layout.vw_winning_bar, this)
    }

    fun resetWinrate() {
        winrateBlack.text = ""
        winrateWhite.text = ""
        // 50 is the even split on the 0 to 100 percent scale that updateWinrate writes.
        winrateProgress.progress = 50
        winrateProgressMask.visibility = GONE
    }

    /**
     * 更新胜率
     */
    fun updateWinrate(sgfGame: SgfGame, sgfNode: SgfNode2, flipped: Boolean = false) {
        // The root carries no stats of its own, so the game's winRate and lead are used there.
        val node = if (sgfNode.isRoot()) sgfGame else sgfNode
        val curWinrate = node.winRate
        // The result is DEFAULT_VALUE (-1) when no earlier evaluation is found, and that
        // suppresses the arrow below.
        val winrateChanged = calcWinratePercent(sgfGame, sgfNode) // 上一手

        if (flipped) {
            val curHundredRate = curWinrate * 100
            val curLead = node.lead
            // Above 75% only the leading side is labelled and below 25% only the other side; e.g.
            // winRate 0.8 here shows "80.0% (lead)" on white and nothing on black.
            if (curHundredRate > 75f) {
                winrateBlack.text = ""
                winrateWhite.text =
                    "${curHundredRate.formatFloat(1)}% (${curLead.formatFloat(1)})"
            } else if (curHundredRate < 25f) {
                winrateBlack.text =
                    "${((1 - curWinrate) * 100).formatFloat(1)}% (${(-curLead).formatFloat(1)})"
                winrateWhite.text = ""
            } else {
                winrateBlack.text =
                    "${((1 - curWinrate) * 100).formatFloat(1)}% (${(-curLead).formatFloat(1)})"
                winrateWhite.text =
                    "${curHundredRate.formatFloat(1)}% (${curLead.formatFloat(1)})"
            }

            val latestWinrateRound =
                ((1 - curWinrate) * 100).roundToInt() // 最新胜率 由于黑方胜率显示在左侧，所以四舍五入应该使用(1 - curWinrate)来计算

            val winrateChanges = abs(latestWinrateRound - winrateChanged) // 胜率变化

            // 胜率变动高亮
            if (winrateChanges > changeThreshold && winrateChanged != DEFAULT_VALUE) {
                // With changeThreshold 15, a move from 40 to 56 shows the arrow, while a change of
                // exactly 15 does not.
                winrateProgressMask.visibility = VISIBLE
                // 1 when the new percent is higher than the previous one, 0 when lower.
                winrateProgressMask.arrowDirection =
                    if (latestWinrateRound > winrateChanged) 1 else 0
                winrateProgressMask.arrowText = "$winrateChanges%"
                val params = winrateProgressMask.layoutParams as ConstraintLayout.LayoutParams
                // The mask starts at the smaller percent and its width is the difference, so it
                // covers exactly the span moved; on a 400px bar going from 30 to 55 gives
                // marginStart 120 and width 100. Before the bar is laid out its width is 0, so the
                // mask gets zero size.
                params.marginStart =
                    if (latestWinrateRound > winrateChanged) {
                        (winrateProgress.width * winrateChanged / 100f).roundToInt()
                    } else {
                        (winrateProgress.width * latestWinrateRound / 100f).roundToInt()
                    }
                params.width = (winrateProgress.width * winrateChanges / 100f).roundToInt()
                // Assigning layoutParams again requests a layout, which is what applies the
                // changed margin and width.
                winrateProgressMask.layoutParams = params
            } else {
                winrateProgressMask.visibility = GONE
            }

            // 黑方胜率显示在左侧，进度条的进度应该设置为1-curWinrate
            winrateProgress.progress = latestWinrateRound
        } else {
            // Unflipped, the node's winrate is shown as black's: 0.634 shows "63.4%" on black and
            // "36.6%" on white.
            val curHundredRate = curWinrate * 100
            val curLead = node.lead
            if (curHundredRate > 75f) {
                winrateBlack.text =
                    "${curHundredRate.formatFloat(1)}% (${curLead.formatFloat(1)})"
                winrateWhite.text = ""
            } else if (curHundredRate < 25f) {
                winrateBlack.text = ""
                winrateWhite.text =
                    "${((1 - curWinrate) * 100).formatFloat(1)}% (${(-curLead).formatFloat(1)})"
            } else {
                winrateBlack.text =
                    "${curHundredRate.formatFloat(1)}% (${curLead.formatFloat(1)})"
                winrateWhite.text =
                    "${((1 - curWinrate) * 100).formatFloat(1)}% (${(-curLead).formatFloat(1)})"
            }

            // For 0.634 this rounds to 63, which is both the bar progress and the value compared
            // with the previous percent.
            val latestWinrateRound = (curWinrate * 100).roundToInt() // 最新胜率

            val winrateChanges = abs(latestWinrateRound - winrateChanged) // 胜率变化
            // The DEFAULT_VALUE check keeps a missing previous value of -1 from producing a large
            // false change such as 64.
            if (winrateChanges > changeThreshold && winrateChanged != DEFAULT_VALUE) {
                winrateProgressMask.visibility = VISIBLE
                winrateProgressMask.arrowDirection =
                    if (latestWinrateRound > winrateChanged) 1 else 0
                winrateProgressMask.arrowText = "$winrateChanges%"
                val params = winrateProgressMask.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart =
                    if (latestWinrateRound > winrateChanged) {
                        (winrateProgress.width * winrateChanged / 100f).roundToInt()
                    } else {
                        (winrateProgress.width * latestWinrateRound / 100f).roundToInt()
                    }
                params.width = (winrateProgress.width * winrateChanges / 100f).roundToInt()
                winrateProgressMask.layoutParams = params
            } else {
                winrateProgressMask.visibility = GONE
            }
            winrateProgress.progress = latestWinrateRound
        }
    }

    companion object {
        /**
         * Marks that no previous evaluation was found; a negative winRate counts as not evaluated
         * throughout.
         */
        private const val DEFAULT_VALUE = -1

        /**
         * 计算黑方胜率
         */
        private fun calcWinratePercent(game: SgfGame, node: SgfNode2?): Int {
            val preNode = node?.parent
            if (preNode != null) {
                val preWinrate = preNode.winRate
                if (preWinrate >= 0f) {
                    return if (preNode.isBlackMove()) {
                        (preWinrate * 100).roundToInt()
                    } else {
                        ((1 - preWinrate) * 100).roundToInt()
                    }
                }
                // Reached only when the parent has no evaluation, so the search goes one move
                // further back.
                val prePreNode = preNode.parent
                // The root node carries no stats of its own: there the game's are read.
                if (prePreNode != null && !prePreNode.isRoot()) {
                    val prePreWinrate = prePreNode.winRate
                    if (prePreWinrate >= 0f) {
                        return if (prePreNode.isBlackMove()) {
                            (prePreWinrate * 100).roundToInt()
                        } else {
                            ((1 - prePreWinrate) * 100).roundToInt()
                        }
                    }
                } else {
                    // The parent or the grandparent is the root here. The game's winrate is taken
                    // as-is with handicap and complemented without it.
                    val gameWinrate = game.winRate
                    if (gameWinrate >= 0f) {
                        return if (game.handicap > 0) {
                            (gameWinrate * 100).roundToInt()
                        } else {
                            ((1 - gameWinrate) * 100).roundToInt()
                        }
                    }
                }
            } else {
                // The node is the root itself and has no previous move, so the game's stats are
                // used with the same handicap rule as above.
                val prePreWinrate = game.winRate
                if (prePreWinrate >= 0f) {
                    return if (game.handicap > 0) {
                        (prePreWinrate * 100).roundToInt()
                    } else {
                        ((1 - prePreWinrate) * 100).roundToInt()
                    }
                }
            }
            // Returned when the parent, the grandparent or the game checked has no evaluation;
            // nothing further back is searched.
            return DEFAULT_VALUE
        }
    }
}
