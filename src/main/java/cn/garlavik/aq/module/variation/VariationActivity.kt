/*
 * onCreate takes its input from the companion fields and leaves the screen at once when the game
 * or the node is missing. Otherwise it builds a GameController and a BoardPresenter, and registers
 * the presenter as both the controller's search tree and its move listener. It then wires the
 * buttons and loads the game at the node. pendingGame is a one-use hand-off that onCreate clears.
 * sgfGame keeps the game, so a screen re-created with saved state can fall back on it.
 */
package cn.garlavik.aq.module.variation

// Shows one variation on its own board; AppUtils.startVariation hands it the game through the companion fields.
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.click.ClickAction
import app.game.ui.BoardPresenter
import app.game.ui.BoardTouchListener
import app.forecast.AppUtils
import app.game.SgfGame
import app.game.SgfNode
import app.game.SgfNode2
import app.prefs.PreferenceUtil
import app.variation.VariationClickHandler
import cn.garlavik.aq.core.GameConfig
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import com.bumptech.glide.e_2

class VariationActivity : BaseActivity() {

    /**
     * Set only after the game and the node checks pass; when onCreate finishes early it stays
     * unset, and reading it then throws.
     */
    lateinit var gameFacade: GameController

    lateinit var segmentOfBoard: BoardPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_variation)
        // A fresh start with no pendingGame gets null here and finishes; sgfGame is used only when
        // savedInstanceState is not null.
        val game = pendingGame ?: if (savedInstanceState != null) sgfGame else null
        // A null rootNode, or one that is not an SgfNode2, also ends the screen.
        val node = rootNode as? SgfNode2
        if (game == null || node == null) {
            finish()
            return
        }
        sgfGame = game
        pendingGame = null
        variationNode = node

        gameFacade = GameController(GameConfig())
        // Inside apply, the views are looked up through the presenter's activity and set before
        // applyBoardStyle runs.
        segmentOfBoard = BoardPresenter(this, gameFacade, 0).apply {
            mainView = activity.findViewById(R.id.board)
            e_2.t(mainView, null, null, null, null, BoardTouchListener(this, 0), 4)
            auxView = activity.findViewById(R.id.heat_map)
            panelView = activity.findViewById(R.id.ok)
            e_2.b(panelView, ClickAction(16, this))
            applyBoardStyle()
        }
        gameFacade.gameState.searchTree = segmentOfBoard
        gameFacade.addMoveListener(segmentOfBoard)

        e_2.b(findViewById<ImageView>(R.id.back), VariationClickHandler(this, 0))
        val titleView = findViewById<TextView>(R.id.title)
        // A null titleText leaves the layout's own title text; a null infoText clears the info
        // line.
        titleText?.let { titleView.text = it }
        e_2.b(titleView, VariationClickHandler(this, 1))
        findViewById<TextView>(R.id.info).text = infoText ?: ""
        e_2.b(findViewById<ImageView>(R.id.add_branch), VariationClickHandler(this, 2))
        e_2.b(findViewById<ImageView>(R.id.save), VariationClickHandler(this, 3))
        e_2.b(findViewById<ImageView>(R.id.share), VariationClickHandler(this, 4))
        e_2.b(findViewById<ImageView>(R.id.undo), View.OnClickListener { gameFacade.undo() })
        e_2.b(findViewById<ImageView>(R.id.redo), View.OnClickListener { gameFacade.redo() })

        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false))
        gameFacade.loadGameAtNode(game, node)
        // The setup stones do not carry the captures made before the variation, so the caller passes them.
        gameFacade.gameState.board.prisonersOfWhite += labelMode
        // Both counts are added to whatever the loaded board already holds; for example, markMode
        // 3 on a board with 2 black prisoners shows 5.
        gameFacade.gameState.board.prisonersOfBlack += markMode
    }

    companion object {
        /** Set by [AppUtils.startVariation] (as [gameCollection]) and taken by the next onCreate. */
        @JvmField
        var pendingGame: SgfGame? = null

        /** The game this screen shows. */
        @JvmField
        var sgfGame: SgfGame? = null

        /** The node the board shows when the branch is added; adding the branch walks back from it. */
        lateinit var variationNode: SgfNode2

        /**
         * Has no storage of its own: reading or writing it reads or writes pendingGame.
         */
        var gameCollection: SgfGame?
            get() = pendingGame
            set(value) {
                pendingGame = value
            }
        /**
         * onCreate never clears these, so a later start that does not set them sees the earlier
         * values.
         */
        var rootNode: SgfNode? = null
        var titleText: String? = null
        var infoText: String? = null
        var labelMode: Int = 0
        var markMode: Int = 0
        var showCoordinates: Boolean = false

        @JvmStatic
        fun start(
            activity: Activity,
            game: SgfGame,
            node: SgfNode2,
            title: String,
            showCoordinates: Boolean,
            blackCaptures: Int,
            whiteCaptures: Int
        ) {
            // Always passes an empty string as the fifth argument; the other values go through in
            // their order.
            AppUtils.startVariation(activity, game, node, title, "", showCoordinates, blackCaptures, whiteCaptures)
        }
    }
}
