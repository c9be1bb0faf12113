/*
 * Shows engine analysis moves in a list and, on a tap, opens one move's variation in a separate
 * viewer. Analysis updates and clears arrive through the listener callbacks and are posted to the
 * UI thread before they touch the data source, which createView binds to the list and seeds with a
 * header row. Tapping an item builds a fresh SGF game from the current board plus that item's move
 * sequence and starts VariationActivity. A variation node delivered back with request code 101
 * becomes the current navigation node.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.base.BaseActivity
import base.BaseSegment
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.variation.VariationActivity
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.lib.base.adapter.setupRecycler
import cn.garlavik.lib.base.adapter.datasource.DataSource
import game.go.Intersection
import app.game.SgfGame
import app.game.SgfNode2
import items.LeelaAnalyseMoveItem
import listeners.AnalyseMovesListener

class CynoNexVariationsTabSegment(activity: BaseActivity?, data: GameFacade) : BaseSegment<GameFacade>(activity, data), AnalyseMovesListener {

  /**
   * Backs the list; the listener callbacks change it only through runOnUiThread.
   */
  private var dataSource: DataSource = cn.garlavik.lib.base.adapter.datasource.RealExtendableDataSource()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only requests made with code 101 are handled. The result code is ignored, and anything other
    // than an SgfNode2 extra is dropped.
    if (requestCode == 101 && data != null) {
      val node = data.getSerializableExtra("KEY_VARIATION_NODE")
      if (node is SgfNode2) {
        this.data.navigationFacade.currentNode = node
      }
    }
  }

  /**
   * The update is skipped when there is no activity or it is flagged destroyed. Otherwise the list
   * contents are replaced as a whole rather than merged.
   */
  override fun onAnalyseMovesChanged(analyseMoves: List<AnalyseMove>) {
    mActivity?.let {
      if (!it.isDestroyedFlag) {
        it.runOnUiThread {
          dataSource.set(analyseMoves)
        }
      }
    }
  }

  fun createView(): View {
    val view = mActivity!!.layoutInflater.inflate(R.layout.vw_variations_tab, null, false)
    val listView: RecyclerViewEx = view.findViewById(R.id.list)
    setupRecycler(listView) {
      setDataSource(dataSource)
      withItem({ LeelaAnalyseMoveItem() }) {
        onClick { _, model ->
          val game = data.game
          // The current position is flattened into setup stones instead of replaying the game's
          // move history.
          val blackMoves = ArrayList<String>()
          val whiteMoves = ArrayList<String>()
          for (x in 0 until data.gameCore.boardSize) {
            for (y in 0 until data.gameCore.boardSize) {
              // 1 is a black stone, -1 a white one
              val color = game.getColor(Intersection(x, y))
              if (color == 1.toByte()) {
                blackMoves.add(SgfNode2.getMoveString(intArrayOf(x, y)))
              } else if (color == (-1).toByte()) {
                whiteMoves.add(SgfNode2.getMoveString(intArrayOf(x, y)))
              }
            }
          }
          val sgf = SgfGame()
          sgf.boardSize = data.gameCore.boardSize
          sgf.gameName = data.gameName
          sgf.blackName = data.blackName
          sgf.whiteName = data.whiteName
          sgf.date = data.date
          sgf.komi = data.gameCore.komi
          val root = SgfNode2()
          sgf.rootNode = root
          var curNode: SgfNode2 = root
          var resultNode: SgfNode2? = null
          // On an empty board no setup node is added, so the variation hangs directly off the
          // root.
          if (blackMoves.isNotEmpty() || whiteMoves.isNotEmpty()) {
            curNode = SgfNode2(root)
            if (blackMoves.isNotEmpty()) {
              curNode.addProperty("AB", TextUtils.join(",", blackMoves))
            }
            if (whiteMoves.isNotEmpty()) {
              curNode.addProperty("AW", TextUtils.join(",", whiteMoves))
            }
            root.addChild(curNode)
          }
          // Colours alternate per move, starting from the item's colour; for example, mColor 1
          // with three moves gives B, W, B.
          var isBlack = model.mColor == 1
          val variations = model.mVariations
          for (move in variations) {
            val vertex = app.util.parseMove(data.gameCore.boardSize, move)
            val node = SgfNode2(curNode)
            // x == -1 marks a pass
            if (isBlack) {
              if (vertex.x == -1) node.addProperty("B", "")
              else node.addProperty("B", SgfNode2.getMoveString(intArrayOf(vertex.x, vertex.y)))
            } else {
              if (vertex.x == -1) node.addProperty("W", "")
              else node.addProperty("W", SgfNode2.getMoveString(intArrayOf(vertex.x, vertex.y)))
            }
            curNode.addChild(node)
            isBlack = !isBlack
            curNode = node
            resultNode = curNode
          }
          sgf.postProcess()
          // resultNode ends at the last move, so the viewer opens at the end of the variation.
          // With no moves it falls back to the root, even when a setup node exists.
          VariationActivity.start(mActivity, sgf, resultNode ?: root, model.toString(), true, data.blackCaptures, data.whiteCaptures)
        }
      }
      withLayout<HeaderItem>(R.layout.item_analyse_move_header)
    }
    // Seeds the list with the header row after the adapter is bound.
    dataSource.add(HeaderItem())
    return view
  }

  override fun clearVariations() {
    mActivity?.let {
      if (!it.isDestroyedFlag) {
        it.runOnUiThread {
          dataSource.clear()
        }
      }
    }
  }

  inner class HeaderItem
}
