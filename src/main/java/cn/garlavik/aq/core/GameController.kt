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
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.GifGenerateConfig
import cn.garlavik.aq.module.web.WebViewActivity
import cn.garlavik.aq.view.PlusMinusEditText
import app.ai.ClearOnStopListener
import app.client.getAppName
import app.client.getGlobalApp
import app.client.prefersChineseRules
import app.ui.GifGenerateDialogListener
import app.ui.ShareImageUtils
import app.util.copyToClipboard
import chess.ChessUtils
import com.hjq.language.MultiLanguages
import java.util.Locale
import kotlin.math.roundToInt
import app.prefs.MainThreadToast
import app.ai.SymmetryPlacer
import app.callback.Runnable0
import app.game.SgfNode2
import app.game.ui.VariationFragment
import app.listener.BoardCallbacks
import app.listener.BoardListener
import app.multi.MultiHandler
import app.tasks.DeferredAction
import app.util.parseMove
import handlers.MainHandler
import listeners.WinrateCallbacks
import app.ai.ClockController
import app.ai.EngineSettingsSender
import ai.EngineController
import app.dialogs.builder.AlertDialogBuilder
import analyser.AnalyseThread
import app.multi.TaggedState
import app.game.ui.GameScreen
import game.go.BoardCacheEntry
import game.go.Game
import game.go.GameResult
import game.go.Intersection
import listener.GameEditModeListener
import listeners.GameModeListener
import listener.GameStateListener
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.game.SgfConverter
import app.game.SgfGame
import app.ui.EngineManager
import ui.SgfShareHelper
import app.callback.Handler3
import cn.garlavik.aq.module.common.Engine
import com.bumptech.glide.e_2
import app.ui.StoragePaths
import app.forecast.AppUtils

import com.kyleduo.switchbutton.SwitchButton

import kotlinx.coroutines.launch

import java.io.File
import callbacks.AnalysisTask
import java.net.URLEncoder

class GameController(config: GameConfig?) : BaseController {

    // ── Per-controller game state ──────────────────────────────────────
    @JvmField
    val gameState: GameSession = GameSession().apply {
        board = Game(AppUtils.getDefaultKomi(), 19, 0)
        blackPlayer = AppUtils.createDefaultGame()
        whitePlayer = blackPlayer.root
        boardSize = 19
        komi = AppUtils.getDefaultKomi()
        handicap = 0
        // Rule preference 0 means "chinese" and any other value "japanese". The default is 0 only
        // in a Chinese locale.
        rules = if (PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (!prefersChineseRules()) 1 else 0) == 0) "chinese" else "japanese"
        // The eight symmetric views of the board, filled by setStonesSetup.
        stones = arrayOfNulls(8)
        this.config = GameConfig()
        // Auto-play interval in milliseconds.
        sessionStartTime = 2000L
        toolbarListeners = ArrayList<Any>()
        history = ArrayList<Any>()
        gameModeListeners = ArrayList<Any>()
        hints = ArrayList<Any>()
        editModeListeners = ArrayList<Any>()
        undoStack = ArrayList<Any>()
        gameStateListeners = ArrayList<Any>()
        pendingMoves = ArrayList<Any>()
    }

    /**
     * Runs after the apply block, so a non-null argument replaces the default GameConfig set
     * there, and a null one is replaced by a fresh GameConfig.
     */
    init {
        gameState.config = config ?: GameConfig()
    }

    // ── Sub-controllers ────────────────────────────────────────────────
    val boardController: SymmetryPlacer = SymmetryPlacer(gameState)

    /**
     * Properties initialize in declaration order. moveTree must come before engineController, and
     * boardController and engineController before branchEditor, or these constructors would
     * receive null. The clock ticks on its Timer's thread: a side out of time resigns on the main
     * thread, which shows the game-end dialog.
     */
    val moveTree: ClockController =
        ClockController(gameState) { color: Byte -> branchEditor.handler.post { playStone(color) } }

    val navigator: SymmetryPlacer = SymmetryPlacer(gameState)

    /**
     * These callbacks route engine-side results back into this controller: a retry request in
     * guide mode, the engine's chosen move, and the board size, komi and rules the engine
     * confirmed.
     */
    @JvmField
    val engineController: EngineController = EngineController(
        gameState,
        moveTree,
        DeferredAction(15, this),
        { move: AnalyseMove -> playEngineMove(move) },
        { size: Int -> onEngineBoardSize(size) },
        { komi: Float -> onEngineKomi(komi) },
        { value: String -> setGameRule(value) }
    )

    val eventTracker: TaggedState = TaggedState(28, gameState, engineController, false)

    /**
     * After each move or jump the engine's moves to avoid and the opening-book moves follow the
     * new position, the comment listeners get the node's comment and the board its marks.
     */
    @JvmField
    val branchEditor: app.ai.GameController = app.ai.GameController(
        gameState, boardController, engineController
    ) { node: SgfNode2 ->
        engineController.generateCandidates()
        engineController.loadOpeningBook()
        val shown = if (node.isRoot()) gameState.blackPlayer else node
        navigator.onUpdate(shown)
        eventTracker.applyProperties(shown)
    }

    // ── Game info ──────────────────────────────────────────────────────
    fun getBlackCaptures(): Int = gameState.board.prisonersOfWhite
    /**
     * SGF root properties: PB and PW are the player names, DT the date, GN the game name and RE
     * the result.
     */
    fun getBlackName(): String = gameState.blackPlayer.getProperty("PB")
    fun getDate(): String = gameState.blackPlayer.getProperty("DT")
    fun getGameName(): String = gameState.blackPlayer.getProperty("GN")
    fun getResult(): String = gameState.blackPlayer.getProperty("RE")
    fun getWhiteCaptures(): Int = gameState.board.prisonersOfBlack

    fun getWhiteName(): String = gameState.blackPlayer.getProperty("PW")

    /**
     * The engine is null when none is attached, because stopEngine clears it.
     */
    fun isEngineRunning(): Boolean {
        val engine = engineController.game.engine
        return engine != null && engine.isRunning()
    }

    /**
     * Board touches are taken outside play mode, on the player's own turn, and on an empty board.
     */
    fun isMoveLocked(): Boolean {
        val state = gameState
        return !state.isThinking() || state.isPlayerTurn() || state.board.isEmptyBoard()
    }

    /**
     * A pass is a move like a stone on the board, so it is allowed exactly when touches are.
     */
    fun canPass(): Boolean = isMoveLocked()

    /**
     * The jump is skipped when already at the leaf, which avoids a redundant refresh.
     */
    fun goToBranchLeaf() {
        val editor = branchEditor
        val state = editor.game
        val branchLeaf = state.whitePlayer.getBranchLeaf()
        if (branchLeaf !== state.whitePlayer) {
            editor.jumpToNode(branchLeaf)
        }
    }

    /**
     * Plays the current colour at the point. False when the point is not a legal move.
     */
    fun canPlaceStone(point: Intersection): Boolean {
        return branchEditor.tryPlayMove(point)
    }

    /**
     * In play mode on the player's turn, a retraction takes back two moves (the engine's reply
     * and the player's move), provided the current node's parent is not the root.
     */
    fun isGameFinished(): Boolean {
        val state = branchEditor.game
        if (state.isThinking() && state.isPlayerTurn()) {
            val parent = state.whitePlayer.getParent()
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
        val state = editor.game
        if (!state.board.stoneChains.containsKey(point)) return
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
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("KEY_TITLE", getAppName())
        intent.putExtra("KEY_URL", "file:///android_asset/print/index.html?data=" + URLEncoder.encode(sgfText, Charsets.UTF_8.name()))
        intent.putExtra("KEY_SUPPORT_PRINT", true)
        activity.startActivity(intent)
    }

    /**
     * Resignation, also used when a side runs out of time. The winner letter comes from the
     * inverted colour: 'B' when invertColor(color) is 1, otherwise 'W'. The score is fixed at
     * -1.0f. The clock is stopped only in play mode, and the engine's search with the move that
     * waits for its turn, so nothing is played after the result.
     */
    fun playStone(color: Byte) {
        engineController.stopSelfPlay(true)
        val state = gameState
        if (state.isThinking()) {
            moveTree.stopTimer()
        }
        state.board.result =
            GameResult(if (AppUtils.invertColor(color).toInt() == 1) 'B' else 'W', -1.0f)
        state.blackPlayer.setResult(state.board.result.toString())
        state.searchResult?.onResign(color)
    }

    /**
     * The engine's chosen move in play mode. Late in the game (past a third of the board, or half
     * with handicap) the engine resigns when its own last three moves all stood below 5% and this
     * move too, unless resigning is switched off. After a pass it passes back once the game is
     * long or the board small; otherwise it plays the move.
     */
    fun playEngineMove(analyseMove: AnalyseMove) {
        val state = gameState
        val sgfNode = state.whitePlayer
        val isNextBlack = sgfNode.isBlack()
        val boardSize = state.boardSize
        val midstage = Math.ceil((boardSize * boardSize / 3.0f).toDouble()).toFloat()
        val finalStage = Math.ceil((boardSize * boardSize / 2.0f).toDouble()).toFloat()
        val game = state.board
        val currentMoves = game.history.size.toFloat()
        val target = if (state.handicap > 0) finalStage else midstage
        val entered = currentMoves > target
        var shouldResign = false
        if (entered) {
            var prev = sgfNode
            var consecutive = 3
            while (prev.getPrevStep() != null) {
                prev = prev.getPrevStep()
                if (isNextBlack == prev.isBlack()) {
                    if (1 - prev.getValue() >= 0.05f) break
                    consecutive--
                    if (consecutive <= 0) break
                }
            }
            shouldResign = consecutive <= 0
        }
        val valueSmall = analyseMove.mValue < 0.05f
        val areaConfidence = if (analyseMove is LeelaAnalyseMove) {
            analyseMove.mAreas <= -state.handicap
        } else {
            true
        }
        val turnLarge = game.history.size > 240
        if (entered && shouldResign && valueSmall && areaConfidence) {
            if (!state.config.mPlayModeConfig.mDoNotResign) {
                playStone(game.currentColor())
                return
            }
        }
        val lastMove = game.lastMove()
        if (lastMove != null && AppUtils.isNone(lastMove.stone.intersection) && (turnLarge || boardSize < 19)) {
            branchEditor.tryPlayMove(AppUtils.invalidPoint())
        } else {
            branchEditor.tryPlayMove(parseMove(boardSize, analyseMove.mCoordinate))
        }
    }

    /**
     * The board size the engine confirmed. When it is not the game's (the engine refused that size
     * and fell back to 19), the board follows the engine with a new empty game of its size; the
     * record that was open keeps its own size.
     */
    fun onEngineBoardSize(boardSize: Int) {
        if (gameState.boardSize == boardSize) return
        gameState.boardSize = boardSize
        branchEditor.handler.post {
            resetGame()
            val sgf = SgfGame()
            sgf.setBlackName(ResourceUtils.getStringById(R.string.black))
            sgf.setWhiteName(ResourceUtils.getStringById(R.string.white))
            sgf.setBoardSize(boardSize)
            sgf.setKomi(gameState.komi)
            sgf.setHandicap(gameState.handicap)
            sgf.setRules(gameState.rules)
            sgf.root = SgfNode2(null)
            loadGame(sgf, 0)
        }
    }

    /**
     * The komi the engine confirmed: kept on the session and written to the game as KM.
     */
    fun onEngineKomi(komi: Float) {
        gameState.komi = komi
        gameState.blackPlayer.setKomi(komi)
    }

    /**
     * Retracts the last move (two in play mode on the player's turn, see isGameFinished). Each
     * step goes back one node and removes the node left from the tree. Returns with nothing
     * changed or notified when the first step fails; a failing second step is ignored.
     */
    fun refreshBoard(twoMoves: Boolean) {
        val editor = branchEditor
        val result = editor.goBack()
        if (!(result.first as Boolean)) return
        // The engine's move that waits out the minimum interval answers a move taken back.
        engineController.dropWaitingMove()
        (result.second as SgfNode2).detach()
        if (twoMoves) {
            val result2 = editor.goBack()
            if (result2.first as Boolean) {
                (result2.second as SgfNode2).detach()
            }
        }
        val state = editor.game
        state.blackPlayer.reindex()
        // The tree is redrawn before it marks the current node, whose row may have moved up.
        for (listener in state.hints) {
            (listener as BoardListener).onGameLoaded(state.blackPlayer)
        }
        editor.refreshAfterMove()
    }

    fun goToNode(node: SgfNode2) {
        branchEditor.jumpToNode(node)
    }

    /**
     * Sends the rule to the engine (kata-set-rules).
     */
    fun setRule(rule: String) {
        gameState.engine?.sendCommand(rule)
    }

    /**
     * A comment at the root goes on the game object, and elsewhere on the current node. The
     * comment is then handed to the listeners through navigator.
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
            placer.onUpdate(placer.game.blackPlayer)
        } else {
            placer.onUpdate(node)
        }
    }

    /**
     * Screens in review mode always stop auto play. The others auto-play exactly when the play
     * mode is self-play. The engine restarts after all screens are updated.
     */
    fun setGameConfig(gameConfig: GameConfig) {
        val state = gameState
        state.config = gameConfig
        state.history.forEach { (it as WinrateCallbacks).onGameInfoChanged() }
        for (listener in state.toolbarListeners) {
            val screen = listener as GameScreen
            if ((screen.data as GameController).gameState.isIdle()) {
                screen.autoPlaying = false
                screen.btnAutoPlay.setImageResource(R.drawable.icon_auto_play)
                continue
            }
            val selfPlay = (screen.data as GameController).gameState.config.mPlayModeConfig.isSelfPlayType()
            screen.autoPlaying = selfPlay
            screen.btnAutoPlay.setImageResource(
                if (selfPlay) R.drawable.icon_pause else R.drawable.icon_prompt
            )
        }
        val engine = engineController
        engine.generateCandidates()
        engine.loadOpeningBook()
        engine.updateThinking(true)
    }

    /**
     * The session state: 0 analysis (review), 1 play. Setting the same mode again does nothing,
     * so repeated calls do not restart the engine.
     */
    var displayMode: Int
        get() = gameState.state
        set(mode) {
            val state = gameState
            if (state.state != mode) {
                state.state = mode
                state.history.forEach { (it as WinrateCallbacks).onGameInfoChanged() }
                state.gameModeListeners.forEach { (it as GameModeListener).onGameModeChanged(mode) }
                state.gameRecord?.clearHeatMap()
                val engine = engineController
                engine.generateCandidates()
                engine.loadOpeningBook()
                engine.updateThinking(true)
            }
        }

    /**
     * A score of exactly 0 records '0'. Otherwise colour 1 records 'W' and any other colour 'B'.
     * For example, placeStone(1, 3.5f) records GameResult('W', 3.5f).
     */
    fun placeStone(color: Byte, score: Float) {
        engineController.updateThinking(true)
        val state = gameState
        if (state.isThinking()) {
            moveTree.stopTimer()
        }
        val result = GameResult(
            if (score == 0.0f) '0' else if (color.toInt() == 1) 'W' else 'B',
            score
        )
        state.board.result = result
        state.blackPlayer.setResult(result.toString())
        state.searchResult?.onGameOver(color, score)
    }

    /**
     * Appends one AB entry per handicap point in SGF coordinates.
     */
    fun addSetupStones() {
        val state = gameState
        ChessUtils.getPieceSquares(state.boardSize, state.handicap)
            .forEach { intersection: Intersection ->
                gameState.blackPlayer.addProperty(
                    "AB",
                    SgfNode2.toSgfCoordinate(intArrayOf(intersection.x, intersection.y))
                )
            }
    }

    /**
     * Turns engine candidates into flat per-cell arrays indexed y * boardSize + x. On 19x19, point
     * (3, 15) lands at 15 * 19 + 3 = 288. Cells with no candidate keep their defaults: -1 for
     * values, playouts and orders, 0 for policies and areas. A candidate whose index falls outside
     * the grid is left out of the arrays but is still listed, counted and ranked.
     */
    fun updateAnalyseMoves(list: List<AnalyseMove>) {
        val engine = engineController
        val state = engine.game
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
            val point = parseMove(state.boardSize, move.mCoordinate)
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
            // the engine's colour, or 1 when no engine is attached.
            val color: Byte = if (lastMove != null) {
                if (!lastMove.isBlackMove()) 1 else -1
            } else if (currentNode.isEmptyNode()) {
                state.engine?.color ?: 1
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
            val maxCount = com.bumptech.glide.AppHelper.getAlternativeCount()
            if (analyseMoves.size > maxCount) {
                val size = analyseMoves.size
                for (i in maxCount until size) {
                    val point = parseMove(state.boardSize, analyseMoves[i].mCoordinate)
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
            for (listener in state.undoStack) {
                (listener as BoardCallbacks).onAnalysisUpdated(currentNode)
            }
            val variationListener = state.scoreInfo
            if (variationListener != null) {
                val fragment = variationListener as VariationFragment
                val moves = shownMoves
                // The list is handed to the fragment on its UI thread. The heat map calls below
                // run on the calling thread.
                fragment.runOnUiThreadSafely { fragment.showAnalyseMoves(moves) }
            }
            state.gameRecord?.updateHeatMap(policies, values, areas, playouts, orders)
            state.gameRecord?.highlightPosition(bestIndex)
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
        state.board = Game(state.komi, state.boardSize, state.handicap)
        state.blackPlayer = sgfGame
        if (TextUtils.isEmpty(sgfGame.getProperty("AB"))) {
            addSetupStones()
        }
        // Each tree listener may resolve moveNumber to a node, and the last non-null answer wins.
        // If none does, whitePlayer keeps its value.
        for (listener in state.hints) {
            val boardListener = listener as BoardListener
            boardListener.onGameLoaded(state.blackPlayer)
            val node = boardListener.getNode(moveNumber)
            if (node != null) {
                state.whitePlayer = node
            }
        }
        state.history.forEach { (it as WinrateCallbacks).onGameInfoChanged() }
        // Views and the engine are resized before the jump, so the first redraw uses the new board
        // size. resetClocks and the state-0 notification come last.
        state.searchTree?.setBoardSize(state.boardSize)
        state.gameRecord?.onBoardSizeChanged(state.boardSize)
        val terrainPanel = state.boardState
        if (terrainPanel != null) {
            terrainPanel.terrainMapView.setBoardSize(state.boardSize)
        }
        state.engine?.setThreads(sgfGame.getBoardSize())
        state.engine?.sendCommand(sgfGame.getRule())
        state.engine?.setValue(sgfGame.getKomi())
        branchEditor.jumpToNode(state.whitePlayer)
        moveTree.resetClocks()
        state.gameStateListeners.forEach { (it as GameStateListener).onGameStateChanged(0) }
    }

    /**
     * GameActivity restores the saved game this way once the segments are bound.
     */
    fun restoreGame(sgfGame: SgfGame, moveNumber: Int) {
        loadGame(sgfGame, moveNumber)
    }

    /**
     * Same sequence as loadGame, but the node is given directly and tree listeners only receive
     * the game.
     */
    fun loadGameAtNode(sgfGame: SgfGame, sgfNode: SgfNode2) {
        val state = gameState
        state.boardSize = sgfGame.getBoardSize()
        state.komi = sgfGame.getKomi()
        state.handicap = sgfGame.getHandicap()
        state.rules = sgfGame.getRule()
        state.board = Game(state.komi, state.boardSize, state.handicap)
        state.blackPlayer = sgfGame
        state.whitePlayer = sgfNode
        if (TextUtils.isEmpty(sgfGame.getProperty("AB"))) {
            addSetupStones()
        }
        for (listener in state.hints) {
            (listener as BoardListener).onGameLoaded(state.blackPlayer)
        }
        state.history.forEach { (it as WinrateCallbacks).onGameInfoChanged() }
        state.searchTree?.setBoardSize(state.boardSize)
        state.gameRecord?.onBoardSizeChanged(state.boardSize)
        val terrainPanel = state.boardState
        if (terrainPanel != null) {
            terrainPanel.terrainMapView.setBoardSize(state.boardSize)
        }
        state.engine?.setThreads(sgfGame.getBoardSize())
        state.engine?.sendCommand(sgfGame.getRule())
        state.engine?.setValue(sgfGame.getKomi())
        branchEditor.jumpToNode(state.whitePlayer)
        moveTree.resetClocks()
        state.gameStateListeners.forEach { (it as GameStateListener).onGameStateChanged(0) }
    }

    /**
     * Notifies state 1, while the load methods notify 0.
     */
    fun resetGame() {
        moveTree.stopTimer()
        // The engine's move that waits out the minimum interval belongs to the game left.
        engineController.dropWaitingMove()
        gameState.gameStateListeners.forEach { (it as GameStateListener).onGameStateChanged(1) }
    }

    /**
     * Returns false with nothing undone when the step back fails.
     */
    fun tryUndo(): Boolean {
        val editor = branchEditor
        if (!(editor.goBack().first as Boolean)) return false
        editor.refreshAfterMove()
        return true
    }

    fun undoMove() {
        branchEditor.refreshAfterMove()
    }

    /**
     * Listeners are compared by equality, so registering the same one twice does not double
     * notifications.
     */
    fun addInfoBar(listener: WinrateCallbacks) {
        if (!gameState.history.contains(listener)) {
            gameState.history.add(listener)
        }
    }

    /**
     * Tasks that wait on the engine's search: the engine controller cancels them on each update in
     * analysis mode and stops them when the analysis time runs out. The screens registered here are also told
     * when the mode switches (displayMode).
     */
    fun addListener(listener: AnalysisTask) {
        if (!gameState.pendingMoves.contains(listener)) {
            gameState.pendingMoves.add(listener)
        }
        if (listener is GameModeListener) addGameModeListener(listener)
    }

    fun addGameModeListener(gameModeListener: GameModeListener) {
        if (!gameState.gameModeListeners.contains(gameModeListener)) {
            gameState.gameModeListeners.add(gameModeListener)
        }
    }

    fun addMoveListener(listener: BoardListener) {
        if (!gameState.hints.contains(listener)) {
            gameState.hints.add(listener)
        }
    }

    fun addGameStateListener(gameStateListener: GameStateListener) {
        if (!gameState.gameStateListeners.contains(gameStateListener)) {
            gameState.gameStateListeners.add(gameStateListener)
        }
    }

    fun addTrendListener(listener: BoardCallbacks) {
        if (!gameState.undoStack.contains(listener)) {
            gameState.undoStack.add(listener)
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
    fun deleteBranch(node: SgfNode2) {
        val editor = branchEditor
        node.parent = null
        val state = editor.game
        state.whitePlayer.addChild(node)
        state.blackPlayer.reindex()
        for (listener in state.hints) {
            val boardListener = listener as BoardListener
            boardListener.onGameLoaded(state.blackPlayer)
            boardListener.onNodeChanged(state.whitePlayer)
        }
        state.searchTree?.onWinrateUpdate(editor.collectWinrates())
    }

    /**
     * The old engine is stopped and any shown analysis is cleared before the new one is stored, so
     * output from the previous engine is not mixed in. The output handler is attached to both
     * engines before startAnalysis so the first output lines already reach the controller.
     */
    fun attachEngine(engine: AnalyseThread, onReady: () -> Unit) {
        val controller = engineController
        val state = controller.game

        // Stop previous engine
        val previous = state.engine
        if (previous != null) {
            previous.quit()
            previous.stopAnalysis()
        }
        val variationListener = state.scoreInfo
        if (variationListener != null) {
            (variationListener as VariationFragment).reloadVariations()
        }
        state.gameRecord?.clearHeatMap()

        // Start new engine
        state.engine = engine

        // Added only when no equal listener is registered, so re-attaching the same engine does
        // not stack listeners.
        val stopListener = ClearOnStopListener(controller)
        val listeners = engine.parser.listeners
        if (!listeners.contains(stopListener)) {
            listeners.add(stopListener)
        }
        val current = state.engine
        if (current != null) {
            // The black engine and the optional white engine share one output handler.
            // MultiHandler.applySetting does not depend on the type, so 0 is only a tag here.
            val program = MultiHandler(0, controller)
            current.blackEngine.program = program
            val secondary = current.whiteEngine
            if (secondary != null) {
                secondary.program = program
            }
            // onReady is handed to the settings sender rather than called here, so it fires from
            // the engine's state change, not at attach time.
            current.addListener(EngineSettingsSender(controller, Runnable0 { onReady() }))
        }
        state.engine?.startAnalysis()
    }

    /**
     * Commands are dropped when no engine is attached or its thread is not alive. Otherwise they
     * are posted to the engine's handler and run on its thread, not the caller's.
     */
    fun sendEngineMessage(command: String) {
        val engine = gameState.engine
        if (engine != null && engine.isAlive) {
            val message = engine.handler.obtainMessage(7)
            message.obj = command
            engine.handler.sendMessage(message)
        }
    }

    /**
     * Pending analysis callbacks are removed before the engine is cleared, so nothing queued for
     * the old engine runs later.
     */
    fun stopEngine() {
        branchEditor.cancelAutoSeek()
        val controller = engineController
        val state = controller.game
        val engine = state.engine
        if (engine != null) {
            engine.quit()
            engine.stopAnalysis()
        }
        (controller.handler.mainHandler as MainHandler).removeCallbacksAndMessages(null)
        state.engine = null
        // The analysis timing starts afresh with the next engine.
        state.thinkTime = 0L
        state.timeUsed = 0L
    }

    /** Leaves the played game for review (display mode 0). */
    fun exitGame() {
        displayMode = 0
    }

    /**
     * The game screen is destroyed: the clock stops, and stopEngine also drops any pending auto
     * play before the engine is shut down.
     */
    fun onDestroyed() {
        moveTree.stopTimer()
        stopEngine()
    }

    /**
     * Walks back while nodes are inside a branch and not top-level. When the current node is not
     * in a branch, it stays where it is.
     */
    fun goToBranchRoot() {
        val editor = branchEditor
        val state = editor.game
        var node: SgfNode2? = state.whitePlayer
        if (node!!.isInBranch()) {
            node = node.getPreviousNode()
            while (node != null && !node.isTopLevel() && node.isInBranch()) {
                node = node.getPreviousNode()
            }
        }
        val branchRoot = node!!
        if (branchRoot !== state.whitePlayer) {
            editor.jumpToNode(branchRoot)
        }
    }

    /**
     * Slot 0 holds the given entry itself, and slots 1..7 hold separate clones, so editing one
     * slot does not touch the others.
     */
    fun setStonesSetup(setupStones: BoardCacheEntry) {
        val entries = boardController.game.stones
        entries[0] = setupStones
        for (k in 1..7) {
            entries[k] = setupStones.clone()
        }
    }

    fun goToRoot() {
        val editor = branchEditor
        val root = editor.game.blackPlayer.root
        editor.jumpToNode(root)
    }

    /**
     * One step forward along the selected line, with the usual notifications when it moved.
     */
    fun redo() {
        val editor = branchEditor
        if (!(editor.goForward().first as Boolean)) return
        editor.refreshAfterMove()
    }

    /**
     * One step back, with the usual notifications when it moved.
     */
    fun undo() {
        val editor = branchEditor
        if (!(editor.goBack().first as Boolean)) return
        editor.refreshAfterMove()
    }

    /**
     * The volume-up key: one step back, reporting whether it moved.
     */
    fun previousMove(): Boolean = tryUndo()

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
        val board = state.searchTree ?: return
        val bitmap = board.captureBoardBitmap() ?: return
        // The analysis overlay is drawn onto the captured board before scaling, so the marks are
        // scaled together with the stones.
        val overlay = state.gameRecord?.captureHeatMap()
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
            val title = ResourceUtils.getStringById(R.string.app_name) + " - goboard.example"
            // Empty or blank names fall back to the localized colour names.
            val blackLabel = if (black.length == 0) ResourceUtils.getStringById(R.string.black) else black
            val whiteLabel = if (white.length == 0) ResourceUtils.getStringById(R.string.white) else white
            val players = "$blackLabel vs $whiteLabel"
            val file = File(StoragePaths.getDirPath(-5), "${System.currentTimeMillis()}.jpg")
            val output = Bitmap.createBitmap(1080, 1320, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint: Paint = ShareImageUtils.textPaint
            paint.textSize = 26.0f * scale
            val ascent = -paint.fontMetrics.ascent
            canvas.drawColor(-1)
            val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            val iconSize = 36 * scale
            val scaledIcon = Bitmap.createScaledBitmap(
                icon, iconSize.roundToInt(), iconSize.roundToInt(), true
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
                    val name: String = AhQGoApplication.instance.packageManager
                        .getPackageInfo(AhQGoApplication.instance.packageName, 0).packageName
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
            context.startActivity(Intent.createChooser(intent, getAppName()))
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
            val fileName = GameFileNames.buildFileName(
                "", sgfGame.getProperty("GN"), sgfGame.getProperty("PB"), sgfGame.getProperty("PW")
            )
            val file = File(StoragePaths.getDirPath(-5), "$fileName.sgf")
            SgfConverter.saveToFile(sgfGame.exportSgf(node, true), file)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    val name: String = AhQGoApplication.instance.packageManager
                        .getPackageInfo(AhQGoApplication.instance.packageName, 0).packageName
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
            context.startActivity(Intent.createChooser(intent, getAppName()))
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
        val board = gameState.searchTree ?: return
        val bitmap = board.captureBoardBitmap() ?: return
        if (bitmap.isRecycled) return
        try {
            val boardBitmap = Bitmap.createScaledBitmap(bitmap, 1080, 1080, true)
            val file = File(StoragePaths.getDirPath(-5), "${System.currentTimeMillis()}.jpg")
            val output = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            canvas.drawColor(-1)
            canvas.drawBitmap(boardBitmap, 0.0f, 0.0f, ShareImageUtils.textPaint)
            AppUtils.saveBitmap(file, output)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                val packageName: String = try {
                    AhQGoApplication.instance.packageManager.getPackageInfo(
                        AhQGoApplication.instance.packageName, 0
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
            context.startActivity(Intent.createChooser(intent, getAppName()))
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
            val fileName = GameFileNames.buildFileName(
                "", sgfGame.getProperty("GN"), sgfGame.getProperty("PB"), sgfGame.getProperty("PW")
            )
            val file = File(StoragePaths.getDirPath(-5), "$fileName.sgf")
            SgfConverter.saveToFile(sgfGame, file)
            val uriForFile: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    val name: String = AhQGoApplication.instance.packageManager
                        .getPackageInfo(AhQGoApplication.instance.packageName, 0).packageName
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
            context.startActivity(Intent.createChooser(intent, getAppName()))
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
                isSimplifiedChinese() -> sgf.setComment("阿Q围棋官网 - 专业版、连线器、对弈宝、棋钟下载 http://www.goboard.example/")
                isTraditionalChinese() -> sgf.setComment("阿Q圍棋官網 - 專業版、連線器、對弈寶、棋鐘下載 http://www.goboard.example/")
                else -> sgf.setComment("AhQ Go Official Website - http://www.goboard.example/index_en.html")
            }
        }
        sgf.addProperty("CA", "UTF-8")
        val rootProperties = sgf.getRootProperties()
        val rootComment = rootProperties?.getProperty("C")
        if (rootComment == null || rootComment.length == 0) {
            when {
                isSimplifiedChinese() -> rootProperties?.setComment("阿Q围棋官网 - 专业版、连线器、对弈宝、棋钟下载 http://www.goboard.example/")
                isTraditionalChinese() -> rootProperties?.setComment("阿Q圍棋官網 - 專業版、連線器、對弈寶、棋鐘下載 http://www.goboard.example/")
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
        if (copyToClipboard(sgfText)) {
            MainThreadToast.showToast(context, R.string.copied)
            return
        }
        val parsed = SgfConverter(sgfText, 1).result as SgfGame
        parsed.clearDerivedProperties()
        try {
            SgfGame.normalizeTree(parsed.root)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val copyText = parsed.toSgfString()!!
        if (copyToClipboard(copyText)) {
            MainThreadToast.showToast(context, R.string.copied)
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
        config = AppUtils.loadSerializable("CACHE_GIF_GENERATE_CONFIG") as? GifGenerateConfig
        if (config == null) config = GifGenerateConfig()
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_generate_gif, null, false)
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
        builder.setPositiveButton(
            R.string.dialog_share,
            GifGenerateDialogListener(
                resolutionSpinner, onlyBoardButton, boardStyleSpinner, frameIntervalEdit,
                sgfNode, activity, sgfGame
            )
        )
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
        EngineManager.showRemoteEngineDialog(type, activity,
            { old: Engine, edited: Engine -> EngineManager.engines[EngineManager.engines.indexOf(old)] = edited; attachEngine(engineThread(activity, edited), onReady) },
            { added: Engine -> EngineManager.engines.add(added); activity.runOnUiThread { attachEngine(engineThread(activity, added), onReady) } })
    }

    /** A thread running the engine of the given entry; an engine that fails is stopped. */
    private fun engineThread(activity: BaseActivity, engine: Engine): AnalyseThread {
        val thread = AnalyseThread()
        thread.blackEngine = e_2.f(activity, engine.config, object : Handler3 {
            override fun apply(a: Any?, b: Any?, c: Any?): Any {
                stopEngine()
                return Unit
            }
        })
        thread.blackEngine.outputParser = thread.parser
        return thread
    }

    var ruleName: String
        get() = gameState.rules
        set(value) = setGameRule(value)

    /** Assigning the rule sends it to the engine, as setRule does. */
    var rule: String
        @JvmName("getEngineRule") get() = gameState.rules
        @JvmName("assignRule") set(value) = setRule(value)

    val blackName2: String
        get() = getBlackName()

    val whiteName2: String
        get() = getWhiteName()

    val gameName2: String
        get() = getGameName()

    val date2: String
        get() = getDate()

    val game: GameSession
        get() = gameState

    val result2: String
        get() = getResult()

    fun blackPlayer(): String = getBlackName()

    fun whitePlayer(): String = getWhiteName()

    fun gameName(): String = getGameName()

    fun date(): String = getDate()

    /** Coordinates are drawn for coordinate styles 0, 1 and 3. */
    fun showCoordinates(): Boolean = com.bumptech.glide.AppHelper.shouldShowCoords()

    /** Move number style 0 shows no numbers; 1 the last move's and 2 all. */
    fun showMoveNumbers(): Boolean = PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2) != 0

    fun goToBranchStart() = goToBranchRoot()

    fun goToFirstMove() = goToRoot()

    fun attachCache(cache: BoardCacheEntry) = setStonesSetup(cache)


    /** The app language is Chinese in the traditional script (set as Locale.TRADITIONAL_CHINESE). */
    private fun isTraditionalChinese(): Boolean {
        val locale = MultiLanguages.getAppLanguage(getGlobalApp())
        return locale.language == "zh" && locale.country == Locale.TRADITIONAL_CHINESE.country
    }

    /** The app language is Chinese in any other form, which shows the simplified script. */
    private fun isSimplifiedChinese(): Boolean {
        val locale = MultiLanguages.getAppLanguage(getGlobalApp())
        return locale.language == "zh" && !isTraditionalChinese()
    }

}
