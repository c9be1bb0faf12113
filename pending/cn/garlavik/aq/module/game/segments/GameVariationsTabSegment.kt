/*
 * Lists AI analysis moves and turns a tapped move into a standalone game shown in the variation
 * viewer. Analysis callbacks and clears reach the shared dataSource only through the UI thread. A
 * tap copies the current position and game details into a new SgfGame: a setup node holds the
 * existing stones, then a chain of alternating moves follows the tapped variation. The viewer
 * opens at the chain's end. When it returns a node for request code 101, the main game navigates
 * to that node.
 */
package cn.garlavik.aq.module.game.segments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import analyse.AnalyseMoveItemSpec
import app.base.BaseActivity
import base.BaseSegment
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cynonex.segments.ViewInflater
import cn.garlavik.aq.module.variation.VariationActivity
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.setupAdapter
import game.go.Intersection
import app.game.SgfGame
import app.game.SgfNode
import listeners.AnalyseMovesListener

/**
 * AI分析的变例
 */
class GameVariationsTabSegment(activity: BaseActivity?, data: GameFacade) :
    BaseSegment<GameFacade>(activity, data), AnalyseMovesListener {

    /**
     * Backs the list: onAnalyseMoves and clearData change it on the UI thread, and createView adds
     * the header row to it.
     */
    val dataSource = cn.garlavik.lib.base.adapter.datasource.RealExtendableDataSource()

    /**
     * The update is posted only when the activity exists and is not destroyed, so a null activity
     * also drops it.
     */
    override fun onAnalyseMoves(analyseMoves: List<AnalyseMove>) {
        val data = Runnable { dataSource.setData(analyseMoves) }
        if (mActivity?.mDestroyed == false) {
            mActivity.runOnUiThread(data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, a missing intent, or an extra that is not an SgfNode is ignored.
        if (requestCode == 101) {
            if (data == null) {
                return
            }
            val variationNode = data.getSerializableExtra("KEY_VARIATION_NODE")
            if (variationNode is SgfNode) {
                this.data.navigationFacade.navigateTo(variationNode)
            }
        }
    }

    fun createView(): View {
        val view = ViewInflater.inflate(mActivity, "mActivity", mActivity, R.layout.vw_variations_tab, null, false, "null cannot be cast to non-null type T")
        val list = view.findViewById<RecyclerViewEx>(R.id.list)
        list.setupAdapter {
            setDataSource(dataSource)
            withItem<LeelaAnalyseMove>({ AnalyseMoveItemSpec() }) {
                onClick { _, item ->
                    val game = this@GameVariationsTabSegment.data.game
                    // Every intersection of the current board is scanned so the variation starts
                    // from the same stones: color 1 goes to black, -1 to white, and anything else
                    // counts as empty.
                    val blackMoves = mutableListOf<String>()
                    val whiteMoves = mutableListOf<String>()
                    for (i in 0 until this@GameVariationsTabSegment.data.gameCore.boardSize) {
                        for (j in 0 until this@GameVariationsTabSegment.data.gameCore.boardSize) {
                            val stone = game.getColor(Intersection(i, j))
                            if (stone.toInt() == 1) {
                                blackMoves.add(SgfNode.getMoveString(intArrayOf(i, j)))
                            } else if (stone.toInt() == -1) {
                                whiteMoves.add(SgfNode.getMoveString(intArrayOf(i, j)))
                            }
                        }
                    }
                    val game1 = SgfGame()
                    game1.setBoardSize(this@GameVariationsTabSegment.data.gameCore.boardSize)
                    game1.setGameName(this@GameVariationsTabSegment.data.getGameName())
                    game1.setBlackName(this@GameVariationsTabSegment.data.getBlackName())
                    game1.setWhiteName(this@GameVariationsTabSegment.data.getWhiteName())
                    game1.setDate(this@GameVariationsTabSegment.data.getDate())
                    game1.setKomi(this@GameVariationsTabSegment.data.gameCore.komi)
                    game1.setRule(this@GameVariationsTabSegment.data.getRule())
                    val root = SgfNode()
                    game1.setRootNode(root)
                    var lastNode: SgfNode? = null
                    var current: SgfNode? = null
                    // Stones go into one setup child of the root as comma-joined AB/AW lists; on
                    // an empty board no setup node is made and moves hang straight off the root.
                    if (blackMoves.isNotEmpty() || whiteMoves.isNotEmpty()) {
                        current = SgfNode(root)
                        if (blackMoves.isNotEmpty()) current.addProperty("AB", TextUtils.join(",", blackMoves))
                        if (whiteMoves.isNotEmpty()) current.addProperty("AW", TextUtils.join(",", whiteMoves))
                        root.addChild(current)
                    }
                    // The first move belongs to the item's color, and colors then alternate; a
                    // black item with three points gives B, W, B.
                    var isBlack = item.mColor.toInt() == 1
                    if (current == null) current = root
                    for (point in item.mVariations) {
                        val move = app.util.parseMove(this@GameVariationsTabSegment.data.gameCore.boardSize, point)
                        val node = SgfNode(current)
                        if (isBlack) {
                            // When parseMove returns an x of -1, the move is written as an empty B
                            // or W value, which SGF reads as a pass.
                            if (move.x != -1) node.addProperty("B", SgfNode.getMoveString(intArrayOf(move.x, move.y)))
                            else node.addProperty("B", "")
                        } else {
                            if (move.x != -1) node.addProperty("W", SgfNode.getMoveString(intArrayOf(move.x, move.y)))
                            else node.addProperty("W", "")
                        }
                        current.addChild(node)
                        isBlack = !isBlack
                        current = node
                        lastNode = node
                    }
                    game1.postProcess()
                    // The viewer opens at the last variation node, or at the root when the
                    // variation has no points, even if a setup node exists.
                    VariationActivity.start(mActivity, game1, lastNode ?: root, item.toString(), true, this@GameVariationsTabSegment.data.getBlackCaptures(), this@GameVariationsTabSegment.data.getWhiteCaptures())
                }
            }

            withLayout<HeaderItem>(R.layout.item_analyse_move_header)
        }
        dataSource.add(HeaderItem())
        return view
    }

    /**
     * This uses the same guard as onAnalyseMoves, so the clear is dropped when the activity is
     * null or destroyed.
     */
    override fun clearData() {
        val data = Runnable { dataSource.clear() }
        if (mActivity?.mDestroyed == false) {
            mActivity.runOnUiThread(data)
        }
    }

    /**
     * An empty marker type that selects the header layout in the adapter.
     */
    inner class HeaderItem()
}
