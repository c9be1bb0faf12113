package cn.garlavik.aq.core

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.FileProvider

import app.base.BaseActivity
import app.base.BaseController
import board.BoardUtils
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.GifGenerateConfig
import cn.garlavik.aq.module.web.WebViewActivity
import cn.garlavik.aq.view.PlusMinusEditText
import app.client.CommonUtils
import cn.garlavik.aq.core.BoardController
import app.ai.ClearOnStopListener
import app.ai.ClockController
import app.ai.EngineSettingsSender
import ai.EngineController
import controller.MoveNavigator
import app.dialogs.builder.AlertDialogBuilder
import analyser.AnalyseThread
import app.multi.TaggedState
import fragment.AnalysisFragment
import app.game.ui.GameScreen
import game.go.BoardCacheEntry
import game.go.Game
import game.go.GameResult
import game.go.Intersection
import handler.WeakHandler
import listener.GameEditModeListener
import listeners.GameInfoListener
import listeners.GameModeListener
import listener.GameMoveTreeListener
import listener.GameStateListener
import listener.GameTrendListener
import locale.LocaleUtils
import paint.PaintUtils
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import prefs.ToastUtils
import app.game.SgfConverter
import app.game.SgfGame
import app.game.SgfNode
import app.ui.EngineManager
import ui.GifGenerator
import ui.SgfShareHelper
import app.ui.StoragePaths
import app.forecast.AppUtils

import com.kyleduo.switchbutton.SwitchButton

import kotlinx.coroutines.launch

import java.io.File
import java.net.URLEncoder

class GameController(config: GameConfig?) : BaseController {

    // ── Per-controller game state ──────────────────────────────────────
    val gameState: GameState = GameState().apply {
        game = Game(AppUtils.getDefaultKomi(), 19, 0)
        blackPlayer = AppUtils.createDefaultGame()
        whitePlayer = blackPlayer.rootNode
        boardSize = 19
        komi = AppUtils.getDefaultKomi()
        handicap = 0
        // Rule preference 0 means "chinese" and any other value "japanese". The default is 0 only
        // in a Chinese locale.
        rules = if (PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (!LocaleUtils.isChinese()) 1 else 0) == 0) "chinese" else "japanese"
        gameControllerMode = arrayOfNulls(8)
        this.config = GameConfig()
        enabled = true
        analysisInterval = 2000L
        screenListeners = ArrayList()
        gameInfoListeners = ArrayList()
        gameModeListeners = ArrayList()
        moveTreeListeners = ArrayList()
        editModeListeners = ArrayList()
        gameTrendListeners = ArrayList()
        gameStateListeners = ArrayList()
    }

    /**
     * Runs after the apply block, so a non-null argument replaces the default GameConfig set
     * there, and a null one is replaced by a fresh GameConfig.
     */
    init {
        gameState.config = config ?: GameConfig()
    }

    // ── Sub-controllers ────────────────────────────────────────────────
    val boardController: BoardController = BoardController(gameState)

    /**
     * Properties initialize in declaration order. moveTree must come before engineController, and
     * boardController and engineController before branchEditor, or these constructors would
     * receive null.
     */
    val moveTree: ClockController =
        ClockController(gameState) { color: Byte -> playStone(color) }

    val navigator: BoardController = BoardController(gameState)

    /**
     * These callbacks route engine-side actions back into this controller, so results, navigation
     * and comments go through the same listener notifications as user actions.
     */
    val engineController: EngineController = EngineController(
        gameState,
        moveTree,
        { node: SgfNode -> goToNode(node) },
        { color: Byte -> playStone(color) },
        { node: SgfNode -> deleteBranch(node) },
        { commentary: String -> addComment(commentary) },
        { value: String -> setGameRule(value) }
    )

    val eventTracker: TaggedState = TaggedState(28, gameState, engineController, false)

    val branchEditor: MoveNavigator = MoveNavigator(
        gameState, boardController, engineController
    ) { node: SgfNode -> navigator.applyMove(node) }

    // ── Game info ──────────────────────────────────────────────────────
    fun getBlackCaptures(): Int = gameState.game.blackCaptures
    /**
     * SGF root properties: PB and PW are the player names, DT the date, GN the game name and RE
     * the result.
     */
    fun getBlackName(): String = gameState.blackPlayer.getProperty("PB")
    fun getDate(): String = gameState.blackPlayer.getProperty("DT")
    fun getGameName(): String = gameState.blackPlayer.getProperty("GN")
    fun getResult(): String = gameState.blackPlayer.getProperty("RE")
    fun getWhiteCaptures(): Int = gameState.game.whiteCaptures

    fun getWhiteName(): String = gameState.blackPlayer.getProperty("PW")

    /**
     * The engine is null when none is attached, because stopEngine clears it.
     */
    fun isEngineRunning(): Boolean {
        val engine = engineController.gameState.engine
        return engine != null && engine.running.get()
    }

    fun isMoveLocked(): Boolean {
        val state = gameState
        return !state.isLoaded() || state.isFinished() || state.whitePlayer.isEmptyBoard()
    }

    /**
     * The jump is skipped when already at the leaf, which avoids a redundant refresh.
     */
    fun goToBranchLeaf() {
        val editor = branchEditor
        val state = editor.gameState
        val branchLeaf = state.whitePlayer.getBranchLeaf()
        if (branchLeaf != state.whitePlayer) {
            editor.jumpToNode(branchLeaf)
        }
    }

    fun isSetupNode(point: Intersection): Boolean {
        return branchEditor.canPlaceAt(point)
    }

    /**
     * A finished game counts only when the current node's parent branch exists and is not
     * top-level.
     */
    fun isGameFinished(): Boolean {
        val state = branchEditor.gameState
        if (state.isLoaded() && state.isFinished()) {
            val parent = state.whitePlayer.parentBranch
            if (parent != null && !parent.isTopLevel()) {
                return true
            }
        }
        return false
    }

    /**
     * Returns without moving when the point has no chain or the current node already reports it
     * occupied. Otherwise it walks back and jumps to the nearest earlier node that reports the
     * point occupied. If none does, it stays put.
     */
    fun jumpToBranchAt(point: Intersection) {
        val editor = branchEditor
        val state = editor.gameState
        if (!state.game.chains.containsKey(point)) return
        val current = state.whitePlayer
        if (current.isOccupiedAt(intArrayOf(point.x, point.y))) return
        var node = state.whitePlayer.getPreviousNode()
        while (node != null) {
            if (node.isOccupiedAt(intArrayOf(point.x, point.y))) {
                editor.jumpToNode(node)
                return
            }
            node = node.getPreviousNode()
        }
    }

    // ── Game actions ───────────────────────────────────────────────────
    fun printGame(activity: BaseActivity) {
        // The SGF runs from the start to the current node. It is URL-encoded as UTF-8 because
        // characters such as ; [ ] ( ) would otherwise break the query string.
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "9")
        event.reportEvent()
        val state = gameState
        val sgfText = state.blackPlayer.exportMoves(state.whitePlayer).toSgfString() ?: return
        WebViewActivity.start(
            activity,
            AhQGoApplication.getAppName(),
            "file:///android_asset/print/index.html?data=" + URLEncoder.encode(sgfText, Charsets.UTF_8.name()),
            true
        )
    }

    /**
     * The winner letter comes from the inverted colour: 'B' when invertColor(color) is 1,
     * otherwise 'W'. The score is fixed at -1.0f. The timer is stopped only for a loaded game.
     */
    fun playStone(color: Byte) {
        engineController.updateThinking(true)
        val state = gameState
        if (state.isLoaded()) {
            moveTree.stopTimer()
        }
        state.game.result =
            GameResult(if (AppUtils.invertColor(color).toInt() == 1) 'B' else 'W', -1.0f)
        state.blackPlayer.setResult(state.game.result.toString())
        state.gameResultListener?.onResign(color)
    }

    /**
     * Returns with nothing changed or notified when the first nextMove fails. A second move is
     * attempted only after the first succeeded, and if it fails that is ignored.
     */
    fun refreshBoard(twoMoves: Boolean) {
        val editor = branchEditor
        val engine = editor.engineController
        val state = editor.gameState
        val result = editor.nextMove()
        if (!(result.first as Boolean)) return
        state.whitePlayer.setMove(result.second as SgfNode, true)
        if (twoMoves) {
            val result2 = editor.nextMove()
            if (result2.first as Boolean) {
                state.whitePlayer.setMove(result2.second as SgfNode, true)
            }
        }
        val sgfGame = state.blackPlayer
        val moveTreeListeners = state.moveTreeListeners
        // Reindex runs before any listener so they all see updated indexes.
        sgfGame.reindex()
        for (listener in state.gameInfoListeners) {
            listener.onMoveInfoChanged()
        }
        val analysisResultListener = state.analysisResultListener
        if (analysisResultListener != null) {
            (analysisResultListener as AnalysisFragment).clearAnalysis()
        }
        state.analysisBoard?.clearAnalysis()
        state.terrainFragment?.clearTerrain()
        state.boardView?.setCurrentColor(editor.getCurrentColor())
        for (listener in state.gameTrendListeners) {
            listener.onTrendChanged(state.whitePlayer)
        }
        state.analysisBoard?.onCurrentNodeChanged(state.whitePlayer)
        if (moveTreeListeners.isNotEmpty()) {
            val game = state.game
            // A non-zero handicap is cleared and the engine restarted only on the first refresh
            // that reaches this block. Later calls skip the restart.
            if (game.handicap != 0) {
                game.handicap = 0
                engine.startEngine()
                engine.refreshBoard()
                engine.resetAnalysis()
            }
            for (listener in moveTreeListeners) {
                listener.setGame(state.blackPlayer)
                listener.setCurrentNode(state.whitePlayer)
                listener.setStones(state.game.getStones())
            }
        }
        if (state.gameResultListener != null) {
            state.game.ditherStones()
        }
        // The move callback and the engine stone update run last, after every view reflects the
        // new node.
        editor.moveCallback.invoke(state.whitePlayer)
        engine.updateStones(false)
    }

    fun goToNode(node: SgfNode) {
        branchEditor.jumpToNode(node)
    }

    fun setRule(rule: String) {
        gameState.engine?.setRuleName(rule)
    }

    /**
     * A comment at the root goes on the game object, and elsewhere on the current node. The node
     * is then re-applied through navigator so the board reflects the change.
     */
    fun addComment(commentary: String) {
        val state = gameState
        if (state.whitePlayer.isRoot()) {
            state.blackPlayer.setComment(commentary)
        } else {
            state.whitePlayer.setComment(commentary)
        }
        val node = state.whitePlayer
        val placer = navigator
        if (node.isRoot()) {
            placer.applyMove(placer.gameState.blackPlayer)
        } else {
            placer.applyMove(node)
        }
    }

    /**
     * Screens in review mode always stop auto play. The others auto-play exactly when the play
     * mode is self-play. The engine restarts after all screens are updated.
     */
    fun setGameConfig(gameConfig: GameConfig) {
        val state = gameState
        state.config = gameConfig
        state.gameInfoListeners.forEach { it.onGameInfoChanged() }
        for (listener in state.screenListeners) {
            val screen = listener as GameScreen
            if ((screen.getController() as GameController).gameState.isReviewMode()) {
                screen.autoPlaying = false
                screen.btnAutoPlay.setImageResource(R.drawable.icon_auto_play)
                continue
            }
            val selfPlay = (screen.getController() as GameController).gameState.config.mPlayModeConfig.isSelfPlayType()
            screen.autoPlaying = selfPlay
            screen.btnAutoPlay.setImageResource(
                if (selfPlay) R.drawable.icon_pause else R.drawable.icon_prompt
            )
        }
        val engine = engineController
        engine.startEngine()
        engine.refreshBoard()
        engine.updateStones(true)
    }

    /**
     * Does nothing when the mode is unchanged, so repeated calls do not restart the engine.
     */
    fun setDisplayMode(mode: Int) {
        val state = gameState
        if (state.displayMode != mode) {
            state.displayMode = mode
            state.gameInfoListeners.forEach { it.onGameInfoChanged() }
            state.gameModeListeners.forEach { it.onGameModeChanged(mode) }
            state.analysisBoard?.clearAnalysis()
            val engine = engineController
            engine.startEngine()
            engine.refreshBoard()
            engine.updateStones(true)
        }
    }

    /**
     * A score of exactly 0 records '0'. Otherwise colour 1 records 'W' and any other colour 'B'.
     * For example, placeStone(1, 3.5f) records GameResult('W', 3.5f).
     */
    fun placeStone(color: Byte, score: Float) {
        engineController.updateThinking(true)
        val state = gameState
        if (state.isLoaded()) {
            moveTree.stopTimer()
        }
        val result = GameResult(
            if (score == 0.0f) '0' else if (color.toInt() == 1) 'W' else 'B',
            score
        )
        state.game.result = result
        state.blackPlayer.setResult(result.toString())
        state.gameResultListener?.onGameEnd(color, score)
    }

    /**
     * Appends one AB entry per handicap point in SGF coordinates.
     */
    fun addSetupStones() {
        val state = gameState
        BoardUtils.getHandicapPoints(state.boardSize, state.handicap)
            .forEach { intersection ->
                gameState.blackPlayer.addProperty(
                    "AB",
                    SgfNode.toSgfCoordinate(intArrayOf(intersection.x, intersection.y))
                )
            }
    }

    /**
     * Turns engine candidates into flat per-cell arrays indexed y * boardSize + x. On 19x19, point
     * (3, 15) lands at 15 * 19 + 3 = 288. Cells with no candidate keep their defaults: -1 for
     * values, playouts and orders, 0 for policies and areas. A candidate whose index falls outside
     * the grid is left out of the arrays but is still listed, counted and ranked.
     */
    fun updateAnalysis(list: List<AnalyseMove>) {
        val engine = engineController
        val state = engine.gameState
        val currentNode = state.whitePlayer
        val boardSize = state.boardSize
        val cellCount = boardSize * boardSize
        val policies = FloatArray(cellCount)
        val values = FloatArray(cellCount) { -1.0f }
        val areas = FloatArray(cellCount)
        val playouts = IntArray(cellCount) { -1 }
        val orders = IntArray(cellCount) { -1 }
        val analyseMoves = ArrayList<AnalyseMove>()
        var shownMoves: List<AnalyseMove> = analyseMoves
        var minOrder = Int.MAX_VALUE
        var bestMove: AnalyseMove? = null
        var bestIndex = -1
        var totalPlayouts = 0
        for (move in list) {
            // Leela reports an empty "A1" entry before it has real results
            if (move is LeelaAnalyseMove && move.mCoordinate == "A1" && move.mPlayouts <= 1
                && move.mLcb == 0.0f
            ) {
                continue
            }
            val point = CommonUtils.coordinateToPoint(state.boardSize, move.mCoordinate)
            val size = state.boardSize
            val index = point.y * size + point.x
            if (index >= 0 && index < size * size) {
                policies[index] = move.mPolicy
                values[index] = move.mValue
                if (move is LeelaAnalyseMove) {
                    areas[index] = move.mAreas
                }
                playouts[index] = move.mPlayouts
                orders[index] = move.mOrder
            }
            // Side to play at the current node
            val lastMove = currentNode.getMoveNode()
            // After a white move this gives 1, after a black move -1. At an empty node it takes
            // the engine's nextColor, or 1 when no engine is attached.
            val color: Byte = if (lastMove != null) {
                if (!lastMove.isBlackMove()) 1 else -1
            } else if (currentNode.isEmptyNode()) {
                state.engine?.nextColor ?: 1
            } else if (!currentNode.isWhiteToPlay()) {
                1
            } else {
                -1
            }
            move.mColor = color
            analyseMoves.add(move)
            totalPlayouts += move.mPlayouts
            val order = move.mOrder
            // The best move is the one with the lowest mOrder. Ties keep the earliest entry,
            // because the comparison is strict.
            if (order < minOrder) {
                minOrder = order
                bestMove = move
                bestIndex = index
            }
        }
        // When every entry is skipped or the list is empty, nothing is written to the node and no
        // listener or view is notified.
        if (bestMove != null) {
            // At the root, the stats go on the game object rather than the root node. The winrate
            // stored is 1 - value (a value of 0.62 is stored as 0.38) and the score lead is the
            // negated area. totalPlayouts includes candidates that are trimmed below.
            if (currentNode.isRoot()) {
                state.blackPlayer.setWinrate(1 - bestMove.mValue)
                state.blackPlayer.setPlayouts(totalPlayouts)
                if (bestMove is LeelaAnalyseMove) {
                    state.blackPlayer.setScoreLead(-bestMove.mAreas)
                }
            } else {
                currentNode.setWinrate(1 - bestMove.mValue)
                currentNode.setPlayouts(totalPlayouts)
                if (bestMove is LeelaAnalyseMove) {
                    currentNode.setScoreLead(-bestMove.mAreas)
                }
            }
            // Sorting by mOrder makes the first maxCount entries the highest-ranked ones. Cells of
            // the entries past the cap are reset to the array defaults, so the board and the list
            // show the same set of moves.
            analyseMoves.sortBy { it.mOrder }
            val maxCount = com.bumptech.glide.c.o()
            if (analyseMoves.size > maxCount) {
                val size = analyseMoves.size
                for (i in maxCount until size) {
                    val point = CommonUtils.coordinateToPoint(state.boardSize, analyseMoves[i].mCoordinate)
                    val boardWidth = state.boardSize
                    val index = point.y * boardWidth + point.x
                    if (index >= 0 && index < boardWidth * boardWidth) {
                        policies[index] = 0.0f
                        values[index] = -1.0f
                        areas[index] = 0.0f
                        playouts[index] = -1
                        orders[index] = -1
                    }
                }
                shownMoves = analyseMoves.subList(0, maxCount)
            }
            for (listener in state.gameTrendListeners) {
                listener.onTrendChanged(currentNode)
            }
            val analysisResultListener = state.analysisResultListener
            if (analysisResultListener != null) {
                val fragment = analysisResultListener as AnalysisFragment
                val moves = shownMoves
                // The list is handed to the fragment on its UI thread. The analysisBoard calls
                // below run on the calling thread.
                fragment.runOnUiThread { fragment.showAnalyseMoves(moves) }
            }
            state.analysisBoard?.showAnalysis(policies, values, areas, playouts, orders)
            state.analysisBoard?.highlightBestMove(bestIndex)
        }
    }

    fun setGameRule(value: String) {
        val state = gameState
        state.rules = value
        state.blackPlayer.setRule(value)
    }

    /**
     * Rebuilds Game from the file's size, komi and handicap before any listener sees the new game.
     * Handicap stones are added only when the file has no AB property, so the file's own setup
     * stones are not duplicated.
     */
    fun loadGame(sgfGame: SgfGame, moveNumber: Int) {
        val state = gameState
        state.boardSize = sgfGame.getBoardSize()
        state.komi = sgfGame.getKomi()
        state.handicap = sgfGame.getHandicap()
        state.rules = sgfGame.getRule()
        state.game = Game(state.komi, state.boardSize, state.handicap)
        state.blackPlayer = sgfGame
        if (TextUtils.isEmpty(sgfGame.getProperty("AB"))) {
            addSetupStones()
        }
        // Each tree listener may resolve moveNumber to a node, and the last non-null answer wins.
        // If none does, whitePlayer keeps its value.
        for (listener in state.moveTreeListeners) {
            listener.setGame(state.blackPlayer)
            val node = listener.findNode(moveNumber)
            if (node != null) {
                state.whitePlayer = node
            }
        }
        state.gameInfoListeners.forEach { it.onGameInfoChanged() }
        // Views and the engine are resized before the jump, so the first redraw uses the new board
        // size. createState and the state-0 notification come last.
        state.boardView?.onBoardSizeChanged(state.boardSize)
        state.analysisBoard?.onBoardSizeChanged(state.boardSize)
        val terrainFragment = state.terrainFragment
        if (terrainFragment != null) {
            terrainFragment.terrainMapView.setBoardSize(state.boardSize)
        }
        state.engine?.setBoardSize(sgfGame.getBoardSize())
        state.engine?.setRuleName(sgfGame.getRule())
        state.engine?.setKomi(sgfGame.getKomi())
        branchEditor.jumpToNode(state.whitePlayer)
        moveTree.createState()
        state.gameStateListeners.forEach { it.onGameStateChanged(0) }
    }

    /**
     * Same sequence as loadGame, but the node is given directly and tree listeners only receive
     * the game.
     */
    fun loadGameAtNode(sgfGame: SgfGame, sgfNode: SgfNode) {
        val state = gameState
        state.boardSize = sgfGame.getBoardSize()
        state.komi = sgfGame.getKomi()
        state.handicap = sgfGame.getHandicap()
        state.rules = sgfGame.getRule()
        state.game = Game(state.komi, state.boardSize, state.handicap)
        state.blackPlayer = sgfGame
        state.whitePlayer = sgfNode
        if (TextUtils.isEmpty(sgfGame.getProperty("AB"))) {
            addSetupStones()
        }
        for (listener in state.moveTreeListeners) {
            listener.setGame(state.blackPlayer)
        }
        state.gameInfoListeners.forEach { it.onGameInfoChanged() }
        state.boardView?.onBoardSizeChanged(state.boardSize)
        state.analysisBoard?.onBoardSizeChanged(state.boardSize)
        val terrainFragment = state.terrainFragment
        if (terrainFragment != null) {
            terrainFragment.terrainMapView.setBoardSize(state.boardSize)
        }
        state.engine?.setBoardSize(sgfGame.getBoardSize())
        state.engine?.setRuleName(sgfGame.getRule())
        state.engine?.setKomi(sgfGame.getKomi())
        branchEditor.jumpToNode(state.whitePlayer)
        moveTree.createState()
        state.gameStateListeners.forEach { it.onGameStateChanged(0) }
    }

    /**
     * Notifies state 1, while the load methods notify 0.
     */
    fun resetGame() {
        moveTree.stopTimer()
        gameState.gameStateListeners.forEach { it.onGameStateChanged(1) }
    }

    /**
     * Returns false with nothing undone when nextMove reports failure.
     */
    fun tryUndo(): Boolean {
        val editor = branchEditor
        if (!(editor.nextMove().first as Boolean)) return false
        editor.undoMove()
        return true
    }

    fun undoMove() {
        branchEditor.undoMove()
    }

    /**
     * Listeners are compared by equality, so registering the same one twice does not double
     * notifications.
     */
    fun addGameInfoListener(gameInfoListener: GameInfoListener) {
        if (!gameState.gameInfoListeners.contains(gameInfoListener)) {
            gameState.gameInfoListeners.add(gameInfoListener)
        }
    }

    fun addGameModeListener(gameModeListener: GameModeListener) {
        if (!gameState.gameModeListeners.contains(gameModeListener)) {
            gameState.gameModeListeners.add(gameModeListener)
        }
    }

    fun addMoveTreeListener(gameMoveTreeListener: GameMoveTreeListener) {
        if (!gameState.moveTreeListeners.contains(gameMoveTreeListener)) {
            gameState.moveTreeListeners.add(gameMoveTreeListener)
        }
    }

    fun addGameStateListener(gameStateListener: GameStateListener) {
        if (!gameState.gameStateListeners.contains(gameStateListener)) {
            gameState.gameStateListeners.add(gameStateListener)
        }
    }

    fun addGameTrendListener(gameTrendListener: GameTrendListener) {
        if (!gameState.gameTrendListeners.contains(gameTrendListener)) {
            gameState.gameTrendListeners.add(gameTrendListener)
        }
    }

    fun addEditModeListener(gameEditModeListener: GameEditModeListener) {
        if (!gameState.editModeListeners.contains(gameEditModeListener)) {
            gameState.editModeListeners.add(gameEditModeListener)
        }
    }

    /**
     * Clears the node's parent and adds the node as a child of the current node. The tree is then
     * reindexed before listeners get it.
     */
    fun deleteBranch(node: SgfNode) {
        val editor = branchEditor
        node.parent = null
        val state = editor.gameState
        state.whitePlayer.addChild(node)
        state.blackPlayer.reindex()
        for (listener in state.moveTreeListeners) {
            listener.setGame(state.blackPlayer)
            listener.setCurrentNode(state.whitePlayer)
        }
        state.boardView?.setCurrentColor(editor.getCurrentColor())
    }

    /**
     * The old engine is quit and reset, and any shown analysis is cleared, before the new one is
     * stored, so output from the previous engine is not mixed in. Callbacks are attached before
     * startAnalysis so the first output lines already reach the controller.
     */
    fun attachEngine(engine: AnalyseThread, onReady: () -> Unit) {
        val controller = engineController
        val state = controller.gameState

        // Stop previous engine
        val previous = state.engine
        if (previous != null) {
            previous.quit()
            previous.reset()
        }
        val analysisResultListener = state.analysisResultListener
        if (analysisResultListener != null) {
            (analysisResultListener as AnalysisFragment).clearAnalysis()
        }
        state.analysisBoard?.clearAnalysis()

        // Start new engine
        state.engine = engine

        // Added only when no equal listener is registered, so re-attaching the same engine does
        // not stack listeners.
        val stopListener = ClearOnStopListener(controller)
        val listeners = engine.listenerRegistry.listeners
        if (!listeners.contains(stopListener)) {
            listeners.add(stopListener)
        }
        val current = state.engine
        if (current != null) {
            // The primary client and the optional secondary client share one output callback and
            // one error callback.
            val outputCallback = { line: String -> controller.onEngineOutput(line) }
            current.primaryClient.outputCallback = outputCallback
            val secondary = current.secondaryClient
            if (secondary != null) {
                secondary.outputCallback = outputCallback
            }
        }
        if (current != null) {
            val errorCallback = { line: String -> controller.onEngineError(line) }
            current.primaryClient.errorCallback = errorCallback
            val secondary = current.secondaryClient
            if (secondary != null) {
                secondary.errorCallback = errorCallback
            }
        }
        if (current != null) {
            // onReady is handed to the settings sender rather than called here, so it fires from
            // the engine's state change, not at attach time.
            current.addStateListener(EngineSettingsSender(controller, onReady))
        }
        state.engine?.startAnalysis()
    }

    /**
     * Commands are dropped when no engine is attached or its thread is not alive. Otherwise they
     * are posted to the engine's handler and run on its thread, not the caller's.
     */
    fun sendEngineCommand(command: String) {
        val engine = gameState.engine
        if (engine != null && engine.isAlive) {
            val message = engine.handler.obtainMessage(7)
            message.obj = command
            engine.handler.sendMessage(message)
        }
    }

    /**
     * Pending analysis timer callbacks are removed with a null token before the engine is cleared,
     * and the timing and playout counters are reset to 0 for the next run.
     */
    fun stopEngine() {
        branchEditor.stopAnalysis()
        val controller = engineController
        val state = controller.gameState
        val engine = state.engine
        if (engine != null) {
            engine.quit()
            engine.reset()
        }
        (controller.analysisTimer.handler as WeakHandler).removeCallbacksAndMessages(null)
        state.engine = null
        state.analysisStartTime = 0L
        state.analysisEndTime = 0L
        state.analysisPlayouts = 0
        state.analysisMoveCount = 0
    }

    /**
     * Walks back while nodes are inside a branch and not top-level. When the current node is not
     * in a branch, it stays where it is.
     */
    fun goToBranchRoot() {
        val editor = branchEditor
        val state = editor.gameState
        var node = state.whitePlayer
        if (node.isInBranch()) {
            node = node.getPreviousNode()
            while (node != null && !node.isTopLevel() && node.isInBranch()) {
                node = node.getPreviousNode()
            }
        }
        val branchRoot = node!!
        if (branchRoot != state.whitePlayer) {
            editor.jumpToNode(branchRoot)
        }
    }

    /**
     * Slot 0 holds the given entry itself, and slots 1..7 hold separate clones, so editing one
     * slot does not touch the others.
     */
    fun setStonesSetup(setupStones: BoardCacheEntry) {
        val entries = boardController.gameState.gameControllerMode
        entries[0] = setupStones
        for (k in 1..7) {
            entries[k] = setupStones.clone()
        }
    }

    fun goToRoot() {
        val editor = branchEditor
        val root = editor.gameState.blackPlayer.rootNode
        editor.jumpToNode(root)
    }

    /**
     * Moves to the trunk only when the step succeeds.
     */
    fun redo() {
        val editor = branchEditor
        if (!(editor.previousMove().first as Boolean)) return
        editor.goToTrunk()
    }

    fun undo() {
        val editor = branchEditor
        if (!(editor.nextMove().first as Boolean)) return
        editor.goToTrunk()
    }

    /**
     * Builds a 1080x1320 image: a 120px header, a 1080px board and a footer with the player names.
     * scale = 120 / 60 = 2, so the text is 52px, the icon 72px and the margin 12px. The icon is
     * centred at y = (120 - 72) / 2 = 24, and the title starts at x = 72 + 12 + 12 = 96. Any
     * failure after capture is only printed.
     */
    fun shareScreenshot(context: Context) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "0")
        event.reportEvent()
        val state = gameState
        val board = state.boardView ?: return
        val bitmap = board.captureBitmap() ?: return
        // The analysis overlay is drawn onto the captured board before scaling, so the marks are
        // scaled together with the stones.
        val overlay = state.analysisBoard?.captureBitmap()
        if (overlay != null) {
            val canvas = Canvas(bitmap)
            val paint = Paint()
            paint.isAntiAlias = true
            canvas.drawBitmap(overlay, 0.0f, 0.0f, paint)
        }
        val blackName = state.blackPlayer.getProperty("PB")
        val whiteName = state.blackPlayer.getProperty("PW")
        if (bitmap.isRecycled) return
        val headerHeight = 120f
        try {
            val scale = headerHeight / 60.0f
            val boardBitmap = Bitmap.createScaledBitmap(bitmap, 1080, 1080, true)
            var packageName = ""
            val black = blackName?.trim() ?: ""
            val white = whiteName?.trim() ?: ""
            val title = ResourceUtils.getString(R.string.app_name) + " - goboard.example"
            // Empty or blank names fall back to the localized colour names.
            val blackLabel = if (black.length == 0) ResourceUtils.getString(R.string.black) else black
            val whiteLabel = if (white.length == 0) ResourceUtils.getString(R.string.white) else white
            val players = "$blackLabel vs $whiteLabel"
            val file = File(StoragePaths.getDirPath(-5), "${System.currentTimeMillis()}.jpg")
            val output = Bitmap.createBitmap(1080, 1320, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint: Paint = PaintUtils.textPaint
            paint.textSize = 26.0f * scale
            val ascent = -paint.fontMetrics.ascent
            canvas.drawColor(-1)
            val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            val iconSize = 36 * scale
            val scaledIcon = Bitmap.createScaledBitmap(
                icon, BoardUtils.roundToInt(iconSize), BoardUtils.roundToInt(iconSize), true
            )
            val margin = scale * 6.0f
            canvas.drawBitmap(scaledIcon, margin, (120 - scaledIcon.height) / 2.0f, paint)
            val textX = scaledIcon.width + margin + margin
            val textY = (ascent + headerHeight) / 2.0f
            canvas.drawText(title, textX, textY, paint)
            canvas.drawBitmap(boardBitmap, 0.0f, headerHeight, paint)
            val rect = Rect()
            paint.getTextBounds(players, 0, players.length, rect)
            // textY + 1200 puts the names at the same baseline in the footer as the title in the
            // header, since 120 + 1080 = 1200.
            canvas.drawText(players, (1080 - paint.measureText(players)) / 2.0f, textY + 1200, paint)
            AppUtils.saveBitmap(file, output)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    val name: String = AhQGoApplication.getInstance().packageManager
                        .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
                    packageName = name
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uriForFile = FileProvider.getUriForFile(context, packageName, file)
            } else {
                uriForFile = Uri.fromFile(file)
            }
            val intent = Intent("android.intent.action.SEND")
            intent.flags = 268435456
            intent.addFlags(1)
            intent.type = "image/*"
            intent.putExtra("android.intent.extra.STREAM", uriForFile)
            intent.putExtra("android.intent.extra.TEXT", players)
            context.startActivity(Intent.createChooser(intent, AhQGoApplication.getAppName()))
            file.deleteOnExit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exports from the current node, while shareSgf saves the whole game.
     */
    fun shareSgfFile(context: Context) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "7")
        event.reportEvent()
        val state = gameState
        val sgfGame = state.blackPlayer
        val node = state.whitePlayer
        var packageName = ""
        if (sgfGame == null || node == null) return
        try {
            val fileName = StringUtils.sgfFileName(
                "", sgfGame.getProperty("GN"), sgfGame.getProperty("PB"), sgfGame.getProperty("PW")
            )
            val file = File(StoragePaths.getDirPath(-5), "$fileName.sgf")
            SgfConverter.saveToFile(sgfGame.exportSgf(node, true), file)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    val name: String = AhQGoApplication.getInstance().packageManager
                        .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
                    packageName = name
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uriForFile = FileProvider.getUriForFile(context, packageName, file)
            } else {
                uriForFile = Uri.fromFile(file)
            }
            val intent = Intent("android.intent.action.SEND")
            intent.flags = 268435456
            intent.addFlags(1)
            intent.type = "*/*"
            intent.putExtra("android.intent.extra.STREAM", uriForFile)
            intent.putExtra("android.intent.extra.TEXT", fileName)
            context.startActivity(Intent.createChooser(intent, AhQGoApplication.getAppName()))
            file.deleteOnExit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Board only, 1080x1080 on white, with no overlay and no names.
     */
    fun shareImage(context: Context) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "1")
        event.reportEvent()
        val board = gameState.boardView ?: return
        val bitmap = board.captureBitmap() ?: return
        if (bitmap.isRecycled) return
        try {
            val boardBitmap = Bitmap.createScaledBitmap(bitmap, 1080, 1080, true)
            val file = File(StoragePaths.getDirPath(-5), "${System.currentTimeMillis()}.jpg")
            val output = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            canvas.drawColor(-1)
            canvas.drawBitmap(boardBitmap, 0.0f, 0.0f, PaintUtils.textPaint)
            AppUtils.saveBitmap(file, output)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                val packageName: String = try {
                    AhQGoApplication.getInstance().packageManager.getPackageInfo(
                        AhQGoApplication.getInstance().packageName, 0
                    ).packageName
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                uriForFile = FileProvider.getUriForFile(context, packageName, file)
            } else {
                uriForFile = Uri.fromFile(file)
            }
            val intent = Intent("android.intent.action.SEND")
            intent.flags = 268435456
            intent.addFlags(1)
            intent.type = "image/*"
            intent.putExtra("android.intent.extra.STREAM", uriForFile)
            context.startActivity(Intent.createChooser(intent, AhQGoApplication.getAppName()))
            file.deleteOnExit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareSgf(context: Context) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "2")
        event.reportEvent()
        val sgfGame = gameState.blackPlayer
        var packageName = ""
        if (sgfGame == null) return
        try {
            val fileName = StringUtils.sgfFileName(
                "", sgfGame.getProperty("GN"), sgfGame.getProperty("PB"), sgfGame.getProperty("PW")
            )
            val file = File(StoragePaths.getDirPath(-5), "$fileName.sgf")
            SgfConverter.saveToFile(sgfGame, file)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    val name: String = AhQGoApplication.getInstance().packageManager
                        .getPackageInfo(AhQGoApplication.getInstance().packageName, 0).packageName
                    packageName = name
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uriForFile = FileProvider.getUriForFile(context, packageName, file)
            } else {
                uriForFile = Uri.fromFile(file)
            }
            val intent = Intent("android.intent.action.SEND")
            intent.flags = 268435456
            intent.addFlags(1)
            intent.type = "*/*"
            intent.putExtra("android.intent.extra.STREAM", uriForFile)
            intent.putExtra("android.intent.extra.TEXT", fileName)
            context.startActivity(Intent.createChooser(intent, AhQGoApplication.getAppName()))
            file.deleteOnExit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills in a default comment on the exported node and on the root properties only when they
     * are empty, so existing comments are kept. CA declares the SGF charset.
     */
    fun showShareDialog(activity: BaseActivity) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "8")
        event.reportEvent()
        val state = gameState
        val sgf = state.blackPlayer.exportSgf(state.whitePlayer, true) ?: return
        val comment = sgf.getProperty("C")
        if (comment.length == 0) {
            when {
                LocaleUtils.isSimplifiedChinese() -> sgf.setComment("阿Q围棋官网 - 专业版、连线器、对弈宝、棋钟下载 http://www.goboard.example/")
                LocaleUtils.isTraditionalChinese() -> sgf.setComment("阿Q圍棋官網 - 專業版、連線器、對弈寶、棋鐘下載 http://www.goboard.example/")
                else -> sgf.setComment("AhQ Go Official Website - http://www.goboard.example/index_en.html")
            }
        }
        sgf.addProperty("CA", "UTF-8")
        val rootProperties = sgf.getRootProperties()
        val rootComment = rootProperties?.getProperty("C")
        if (rootComment == null || rootComment.length == 0) {
            when {
                LocaleUtils.isSimplifiedChinese() -> rootProperties?.setComment("阿Q围棋官网 - 专业版、连线器、对弈宝、棋钟下载 http://www.goboard.example/")
                LocaleUtils.isTraditionalChinese() -> rootProperties?.setComment("阿Q圍棋官網 - 專業版、連線器、對弈寶、棋鐘下載 http://www.goboard.example/")
                else -> rootProperties?.setComment("AhQ Go Official Website - http://www.goboard.example/index_en.html")
            }
        }
        val sgfText = sgf.toSgfString()
        activity.launch {
            SgfShareHelper.share(this@GameController, activity, sgfText)
        }
    }

    /**
     * Copies the game's SGF to the clipboard. If the first copy fails, the text is reparsed with
     * derived properties cleared and the tree normalized, then copied again. Normalization errors
     * are printed and the unnormalized tree is used.
     */
    fun pasteGame(context: Context) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "4")
        event.reportEvent()
        val sgfText = gameState.blackPlayer.toSgfString() ?: return
        if (CommonUtils.copyToClipboard(sgfText)) {
            ToastUtils.show(context, R.string.copied)
            return
        }
        val parsed = SgfConverter(sgfText, 1).result as SgfGame
        parsed.clearDerivedProperties()
        try {
            SgfGame.normalizeTree(parsed.rootNode)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val copyText = parsed.toSgfString()!!
        if (CommonUtils.copyToClipboard(copyText)) {
            ToastUtils.show(context, R.string.copied)
        }
    }

    /**
     * The game and node are captured when the dialog opens, so navigating while it is shown does
     * not change what is generated. A missing or unreadable cached config falls back to defaults.
     */
    fun exportGif(activity: BaseActivity) {
        val event = TaggedState(8)
        event.eventId = "1031"
        event.putState("type", "3")
        event.reportEvent()
        val state = gameState
        val sgfGame = state.blackPlayer
        val sgfNode = state.whitePlayer
        var config: GifGenerateConfig? = null
        if (AppUtils.cacheExists(StoragePaths.getDirPath(-4), "CACHE_GIF_GENERATE_CONFIG")) {
            config = AppUtils.readCache("CACHE_GIF_GENERATE_CONFIG") as? GifGenerateConfig
        }
        if (config == null) config = GifGenerateConfig()
        val view: View = androidx.emoji2.text.flatbuffer.b.f(
            activity, R.layout.dialog_generate_gif, null, false,
            "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate"
        )
        val resolutionSpinner = view.findViewById<View>(R.id.resolution) as Spinner
        resolutionSpinner.setSelection(config.resolution)
        val boardStyleSpinner = view.findViewById<View>(R.id.board_style) as Spinner
        boardStyleSpinner.setSelection(config.theme)
        val frameIntervalEdit = view.findViewById<View>(R.id.frame_interval_edit) as PlusMinusEditText
        // The frame interval is limited to 500..5000 before the cached value is applied.
        frameIntervalEdit.setRange(500, 5000)
        frameIntervalEdit.setNumber(config.frameInterval)
        val onlyBoardButton = view.findViewById<View>(R.id.only_board) as SwitchButton
        onlyBoardButton.isChecked = config.isOnlyBoard
        val builder = AlertDialogBuilder(activity)
        val titleView = LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
        (titleView.findViewById<View>(R.id.dialog_title) as TextView).setText(R.string.generate_gif)
        builder.setCustomTitle(titleView)
        builder.setView(view)
        // A fresh config is built from the widgets at confirm time. Cancelling leaves the cache
        // untouched.
        builder.setPositiveButton(R.string.dialog_share) { _, _ ->
            val gifConfig = GifGenerateConfig()
            gifConfig.resolution = resolutionSpinner.selectedItemPosition
            gifConfig.theme = boardStyleSpinner.selectedItemPosition
            gifConfig.frameInterval = frameIntervalEdit.number
            gifConfig.isOnlyBoard = onlyBoardButton.isChecked
            GifGenerator.generate(activity, sgfGame, sgfNode, gifConfig)
        }
        builder.setNegativeButton(R.string.dialog_cancel, null)
        builder.show()
    }

    /**
     * Types 7, 8 and 9 are reported under their own items, and every other type as connect_pc.
     */
    fun showRentDialog(type: Int, onReady: () -> Unit, activity: BaseActivity) {
        val event = TaggedState(8)
        event.eventId = "2018"
        when (type) {
            7 -> event.putState("item", "rent_in_suanyun")
            8 -> event.putState("item", "rent_in_zhizi")
            9 -> event.putState("item", "rent_in_katagocn")
            else -> event.putState("item", "connect_pc")
        }
        event.reportEvent()
        // The second callback hops to the UI thread before attaching, and the first attaches on
        // the calling thread.
        EngineManager.showTutorialButtons(type, activity,
            { engine: AnalyseThread -> attachEngine(engine, onReady) },
            { engine: AnalyseThread -> activity.runOnUiThread { attachEngine(engine, onReady) } })
    }

}
