/*
 * Shows the analysis variations for a game node in a list, and turns a chosen variation into a
 * standalone game opened in VariationActivity. updateVariations looks up the node's detail through
 * HawkEyeActions and pushes its variations into the shared data source on the UI thread.
 * createView wires that same data source to a recycler with a move item type and a header type,
 * then adds one header entry. The item handler copies the current board into setup stones, appends
 * the variation's moves in alternating colours, and opens the result.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.graphics.Point
import android.text.TextUtils
import android.view.View
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.lib.base.util.InflateUtil
import cn.garlavik.aq.module.hawkeye.HawkEyeActions
import cn.garlavik.aq.module.variation.VariationActivity
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.datasource.DataSource
import cn.garlavik.lib.base.adapter.setupRecycler
import game.go.Intersection
import app.game.SgfGame
import app.game.SgfNode2
import app.base.BaseActivity
import base.BaseSegment
import analyse.AnalyseMoveItem
import listeners.StopKataVipListener

class HawkEyeVariationsTabSegment(activity: BaseActivity, data: GameFacade) :
    BaseSegment<GameFacade>(activity, data), StopKataVipListener {

    // Starts out as an empty data source
    private var dataSource: DataSource = cn.garlavik.lib.base.adapter.datasource.RealExtendableDataSource()

    override fun updateVariations(node: SgfNode2) {
        // A null detail leaves the list unchanged.
        val runnable = Runnable {
            val detail = HawkEyeActions.getDetail(node)
            if (detail != null) {
                dataSource.update(detail.variations, null, null)
            }
        }
        val activity = mActivity
        // The update is posted only when the activity exists and is not finished.
        if (activity != null && !activity.finished) {
            activity.runOnUiThread(runnable)
        }
    }

    override fun createView(): View {
        val rootView = InflateUtil.inflate<View>(mActivity, R.layout.vw_variations_tab, null, false)
        setupRecycler(
            rootView.findViewById<RecyclerViewEx>(R.id.list)
        ) {
            setDataSource(dataSource)

            withItem(
                {
                    AnalyseMoveItem()
                },
                {
                    // Opens the selected variation as its own game, starting from the current position
                    onBind { position: Int, item: LeelaAnalyseMove ->
                        val boardSize = mData!!.gameCore!!.boardSize
                        val game = mData!!.game
                        val newMoveList = ArrayList<String>()
                        val noNewMoveList = ArrayList<String>()
                        // Stones of colour 1 are collected for the AB (add black) property and
                        // stones of colour -1 for AW. Any other value, such as an empty point, is
                        // skipped.
                        for (i in 0 until boardSize) {
                            for (j in 0 until mData!!.gameCore!!.boardSize) {
                                val color = game.getColor(Intersection(i, j))
                                if (color.toInt() == 1) {
                                    newMoveList.add(SgfNode2.getMoveString(intArrayOf(i, j)))
                                } else if (color.toInt() == -1) {
                                    noNewMoveList.add(SgfNode2.getMoveString(intArrayOf(i, j)))
                                }
                            }
                        }
                        val sgfGame = SgfGame()
                        sgfGame.setBoardSize(boardSize)
                        sgfGame.setGameName(mData!!.gameName)
                        sgfGame.setBlackName(mData!!.blackName)
                        sgfGame.setWhiteName(mData!!.whiteName)
                        sgfGame.setDate(mData!!.date)
                        sgfGame.setKomi(mData!!.gameCore!!.komi)
                        val sgfRootNode = SgfNode2()
                        sgfGame.setRootNode(sgfRootNode)
                        var parent: SgfNode2? = null
                        // A setup node is added under the root only when at least one stone
                        // exists. Otherwise the moves hang directly off the root.
                        if (newMoveList.isNotEmpty() || noNewMoveList.isNotEmpty()) {
                            parent = SgfNode2(sgfRootNode)
                            if (newMoveList.isNotEmpty()) {
                                parent.addProperty("AB", TextUtils.join(",", newMoveList))
                            }
                            if (noNewMoveList.isNotEmpty()) {
                                parent.addProperty("AW", TextUtils.join(",", noNewMoveList))
                            }
                            sgfRootNode.addChild(parent)
                        }
                        // The first move takes the colour of the analysed move, and each later
                        // move flips it. For example, with mColor -1 and two moves, the first node
                        // gets W and the second gets B.
                        var isBlackTurn = item.mColor == 1
                        var lastNode = parent ?: sgfRootNode
                        var lastVariationNode: SgfNode2? = null
                        val variationIterator: Iterator<*> = item.mVariations.iterator()
                        while (variationIterator.hasNext()) {
                            val variation = variationIterator.next()
                            // Converts the move text into board coordinates; x is -1 for a pass
                            val point: Point = app.util.parseMove(boardSize, variation as String)
                            val moveNode = SgfNode2(lastNode)
                            if (isBlackTurn) {
                                if (point.x != -1) {
                                    moveNode.addProperty(
                                        "B",
                                        SgfNode2.getMoveString(intArrayOf(point.x, point.y))
                                    )
                                } else {
                                    // An empty B or W value records a pass in SGF.
                                    moveNode.addProperty("B", "")
                                }
                            } else if (point.x != -1) {
                                moveNode.addProperty(
                                    "W",
                                    SgfNode2.getMoveString(intArrayOf(point.x, point.y))
                                )
                            } else {
                                moveNode.addProperty("W", "")
                            }
                            // Each node becomes a child of the previous one, so the moves form one
                            // straight line of play.
                            lastNode.addChild(moveNode)
                            isBlackTurn = !isBlackTurn
                            lastNode = moveNode
                            lastVariationNode = moveNode
                        }
                        sgfGame.postProcess()
                        // lastVariationNode is the final move. It stays null when the variation
                        // list is empty, and the root is opened instead.
                        VariationActivity.open(
                            mActivity,
                            sgfGame,
                            lastVariationNode ?: sgfRootNode,
                            item.toString(),
                            false,
                            mData!!.analyserConfig,
                            mData!!.whiteCaptures
                        )
                    }
                }
            )
            // The empty block binds no data, so the header shows only its layout.
            withLayout<HeaderItem>(R.layout.item_analyse_move_header) { }
        }

        // Adds one header entry to the data source once the recycler has been set up.
        dataSource.add(HeaderItem())
        return rootView
    }

    /**
     * Carries no data. Its type alone links header entries to the header layout.
     */
    inner class HeaderItem
}
