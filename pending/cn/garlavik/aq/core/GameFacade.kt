package cn.garlavik.aq.core

import host.GameHost
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import app.taldadex.AnalyserListener
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.core.facade.AnalyserFacade
import cn.garlavik.aq.core.facade.EditFacade
import cn.garlavik.aq.core.facade.EditFacadeImpl
import cn.garlavik.aq.core.facade.GameAnalyserFacade
import cn.garlavik.aq.core.facade.NavigationFacade
import cn.garlavik.aq.core.facade.NavigationFacadeImpl
import cn.garlavik.aq.core.facade.PlayFacade
import cn.garlavik.aq.core.facade.PlayFacadeImpl
import cn.garlavik.aq.core.facade.ScoreFacade
import cn.garlavik.aq.core.facade.ScoreFacadeImpl
import cn.garlavik.aq.core.facade.SgfFacade
import cn.garlavik.aq.core.facade.SgfFacadeImpl
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.module.common.Handicap
import cn.garlavik.aq.module.common.apiClient
import cn.garlavik.aq.module.game.ImageSaver
import game.go.GameResult
import game.go.Game
import game.go.Intersection
import app.game.SgfGame
import app.game.SgfNode
import com.efs.sdk.base.core.util.NetworkUtil
import com.umeng.cconfig.UMRemoteConfig
import app.listener.BoardListener
import listener.CommentaryListener
import listeners.GameInfoListener
import listeners.GameModeListener
import listeners.HeatMapRenderer
import listeners.SgfNodeListener
import listeners.StopKataVipListener
import listener.GameStateListener
import listeners.TerrainMapListener
import online.OnlineScoreCallback
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 围棋游戏引擎门面 - 协调 GameCore 和各功能模块的统一入口
 */
class GameFacade(config: GameConfig? = null) : GameHost {

    val gameCore = GameCore()

    // 功能模块
    lateinit var playFacade: PlayFacade
    lateinit var editFacade: EditFacade
    lateinit var sgfFacade: SgfFacade
    lateinit var scoreFacade: ScoreFacade
    lateinit var navigationFacade: NavigationFacade
    /**
     * All six facades are assigned in init: analyserFacade must exist before scoreFacade and
     * navigationFacade, since both take it. scoreFacade also casts it to GameAnalyserFacade.
     */
    lateinit var analyserFacade: AnalyserFacade

    // 形势判断结果回调
    var scoreTerritoryUpdate: (FloatArray) -> Unit = { }

    // 分析器监听器
    val analyserListener: AnalyserListener = object : AnalyserListener {
        // Read only in onFinished: when true, updateNextColor runs after the analyser has been
        // stopped and before the scores are published.
        var nextColorPending = false

        override fun onFinished() {
            // If the analyser has no scores, onFinished returns before removing itself, so this
            // listener stays registered and runs again on a later finish.
            val scoreArray = gameCore.mAnalyser.scores ?: return

            // The order is: detach, clear isRunning, pause, then force-stop. The analyser is fully
            // shut down before scoreTerritoryUpdate gets the converted array.
            analyserFacade.removeListener(this)
            gameCore.mAnalyser?.isRunning = false
            analyserFacade.pause()
            analyserFacade.stopAnalyse(true)
            if (nextColorPending) {
                analyserFacade.updateNextColor()
            }

            val game = gameCore.mGame
            // Each score string becomes one float, and the output array has the same length as
            // scoreArray. When nextColor is 1 the values pass through; otherwise they are negated.
            // For example, "0.8" gives 0.8 in the first case and -0.8 in the second.
            if (game.nextColor == 1.toByte()) {
                scoreTerritoryUpdate(FloatArray(scoreArray.size) { i ->
                    val s = scoreArray[i]
                    // Empty strings and strings that fail toFloat both become 0f. One bad entry
                    // therefore never aborts the conversion of the rest.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            s.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0.0f
                        }
                    } else {
                        0.0f
                    }
                })
            } else {
                // Mirror of the branch above with the sign flipped. An unparseable entry still
                // yields zero, written as -0f.
                scoreTerritoryUpdate(FloatArray(scoreArray.size) { i ->
                    val s = scoreArray[i]
                    -(if (!TextUtils.isEmpty(s)) {
                        try {
                            s.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0.0f
                        }
                    } else {
                        0.0f
                    })
                })
            }
        }
    }

    init {
        // 初始化配置（共用引用）
        gameCore.mGameConfig = config ?: GameConfig()

        // 初始化所有功能模块
        playFacade = PlayFacadeImpl(gameCore)
        editFacade = EditFacadeImpl(gameCore)
        sgfFacade = SgfFacadeImpl(gameCore)
        // Besides gameCore and editFacade, GameAnalyserFacade gets five callbacks in order: an
        // undo with a toast, handling of an engine move, a board size change, a komi change and a
        // rule change.
        analyserFacade = GameAnalyserFacade(
            gameCore,
            editFacade,
            {
                // undo(false) goes through navigationFacade.undoMove; the toast is shown
                // afterwards whatever undo returns.
                undo(false)
                Toast.makeText(
                    AhQGoApplication.context,
                    R.string.toast_guide_undo,
                    Toast.LENGTH_SHORT,
                ).show()
            },
            { analyseMove ->
                val sgfNode = gameCore.mSgfNode
                // Decides whether the engine resigns, passes or plays the suggested move.
                // isNextBlack is taken from the current node's colour, and later nodes of that
                // same colour are counted.
                val isNextBlack = sgfNode.isBlack
                val mBoardSize = gameCore.boardSize
                // Move-count thresholds derived from the board area, rounded up. For 19x19: 361/3
                // = 120.33 → 121 and 361/2 = 180.5 → 181. For 9x9: 27 and 41.
                val midstage = Math.ceil((mBoardSize * mBoardSize / 3.0f).toDouble()).toFloat()
                val finalStage = Math.ceil((mBoardSize * mBoardSize / 2.0f).toDouble()).toFloat()
                val game = gameCore.mGame
                val currentMoves = game.history.size.toFloat()
                // With any handicap the later threshold (half the board) applies, so resignation
                // is considered later in handicap games.
                val target = if (gameCore.handicap > 0) finalStage else midstage
                // Strictly greater: on 19x19 without handicap, history needs 122 moves before
                // resignation is considered.
                val entered = currentMoves > target
                var shouldResign = false
                if (entered) {
                    // 连续多少手认输！
                    var prev = sgfNode
                    // Walks back toward the root, decrementing the counter on each earlier node
                    // with the same colour as the current one. It stops as soon as the counter
                    // reaches 0 or such a node has value ≤ 0.95 (1 - value ≥ 0.05), checking after
                    // the decrement.
                    var consecutive = 3
                    while (prev.hasPrevStep()) {
                        prev = prev.prevStep
                        if (isNextBlack == prev.isBlack) {
                            consecutive--
                            if (consecutive <= 0 || 1 - prev.value >= 0.05f) break
                        }
                    }
                    // Trace: same-colour values 0.97, 0.98, 0.40 give 3 → 2 → 1 → 0, so resign.
                    // Values 0.97, 0.90 stop at 1, so no resign. Fewer than three same-colour
                    // predecessors also leave it above 0.
                    shouldResign = consecutive <= 0
                }

                // 胜率小于0.05
                val valueSmall = analyseMove.mValue < 0.05f
                // Only Leela moves are checked for area. With handicap 2, mAreas must be ≤ -2;
                // with no handicap, ≤ 0. Other engine moves pass this test automatically.
                val areaConfidence = if (analyseMove is LeelaAnalyseMove) {
                    analyseMove.mAreas <= -gameCore.handicap
                } else {
                    true
                }
                // Only used for the pass decision below, not for resignation.
                val turnLarge = gameCore.mGame.history.size > 240

                // Resignation needs all four conditions, and is skipped entirely when mDoNotResign
                // is set; in that case the move is still played or passed below.
                if (entered && shouldResign && valueSmall && areaConfidence) {
                    if (!gameCore.mGameConfig.mPlayModeConfig.mDoNotResign) {
                        // The winner passed to resign is invertColor of the side to move. resign
                        // inverts it again before calling mGame.resign. The early return skips
                        // playing any move.
                        resign(app.forecast.AppUtils.invertColor(gameCore.mGame.nextColor))
                        return@GameAnalyserFacade
                    }
                }

                // After a pass, the engine passes back only when history exceeds 240 moves or the
                // board is smaller than 19. On 19x19 with 240 or fewer moves, it plays the
                // suggested coordinate instead.
                if (game.isLatestMovePass && (turnLarge || gameCore.boardSize < 19)) {
                    navigationFacade.pass()
                } else {
                    val me = app.util.parseMove(gameCore.boardSize, analyseMove.mCoordinate)
                    navigationFacade.playMoveAt(me)
                }
            },
            { newBoardSize ->
                if (gameCore.boardSize != newBoardSize) {
                    // The size is stored before the coroutine runs, so a second callback with the
                    // same size is ignored even while the rebuild is still pending.
                    gameCore.boardSize = newBoardSize
                    // The rebuild runs on the main dispatcher: reset, then a fresh SgfGame with an
                    // empty root, then loadGame, then another size notification to the board, heat
                    // map and terrain listeners.
                    GlobalScope.launch(Dispatchers.Main) {
                        resetGame()
                        // komi, handicap and rule are read when the coroutine runs. A komi or rule
                        // change queued in between is therefore included.
                        val sgfGame = SgfGame().apply {
                            this.blackName = app.prefs.ResourceUtils.getStringById(R.string.black)
                            this.whiteName = app.prefs.ResourceUtils.getStringById(R.string.white)
                            this.boardSize = newBoardSize
                            this.komi = gameCore.komi
                            this.handicap = gameCore.handicap
                            this.rule = this@GameFacade.getRule()
                            this.rootNode = SgfNode()
                        }
                        loadGame(sgfGame)
                        gameCore.boardListener?.onBoardSizeChanged(newBoardSize)
                        gameCore.heatMapRenderer?.setBoardSize(newBoardSize)
                        gameCore.terrainMapListener?.setBoardSize(newBoardSize)
                    }
                }
            },
            { newKomi ->
                if (gameCore.komi != newKomi) {
                    // gameCore.komi changes at once; the SGF record follows later on the main
                    // dispatcher, and only if mSgfGame is non-null then.
                    gameCore.komi = newKomi
                    GlobalScope.launch(Dispatchers.Main) {
                        gameCore.mSgfGame?.komi = newKomi
                    }
                }
            },
            { newRule ->
                if (gameCore.mRule != newRule) {
                    // Same split as komi: the core rule changes at once, and the SGF rule follows
                    // on the main dispatcher.
                    gameCore.mRule = newRule
                    GlobalScope.launch(Dispatchers.Main) {
                        gameCore.mSgfGame?.rule = newRule
                    }
                }
            },
        )
        // The cast succeeds here because analyserFacade was just built as a GameAnalyserFacade.
        scoreFacade = ScoreFacadeImpl(gameCore, analyserFacade as GameAnalyserFacade)
        // Each time NavigationFacadeImpl invokes this with a node, the following run in order:
        // analyser move collection, opening-move loading, SGF facade update, then score refresh
        // for that node.
        navigationFacade = NavigationFacadeImpl(gameCore, playFacade, analyserFacade) { sgfNode ->
            analyserFacade.collectMoves()
            analyserFacade.loadOpeningMoves()
            sgfFacade.update(sgfNode)
            scoreFacade.refreshScore(sgfNode)
        }

    }

    fun navigateTo(sgfNode: SgfNode) {
        navigationFacade.showNode(sgfNode)
    }

    val isAnalysisEnabled: Boolean
        get() = navigationFacade.isAnalysisEnabled

    val candidateMoves: ArrayList<Intersection>
        get() = navigationFacade.candidateMoves()

    fun addModeListener(gameModeListener: GameModeListener) {
        // Mode listeners and winning-trend listeners are deduplicated. State listeners are not, so
        // adding one twice makes it receive each onStateChanged twice.
        if (!gameCore.modeListeners.contains(gameModeListener)) {
            gameCore.modeListeners.add(gameModeListener)
        }
    }

    fun addStateListener(gameStateListener: GameStateListener) {
        gameCore.stateListeners.add(gameStateListener)
    }

    fun addWinningTrendListener(gameWinningTrendListener: StopKataVipListener) {
        if (!gameCore.winningTrendListeners.contains(gameWinningTrendListener)) {
            gameCore.winningTrendListeners.add(gameWinningTrendListener)
        }
    }

    // ── 属性方法 ──────────────────────────────────────────

    val game: Game
        get() = gameCore.mGame

    val gameConfig: GameConfig
        get() = gameCore.mGameConfig

    val isGameLoaded: Boolean
        get() = gameCore.isGameLoaded()

    val isPlaying: Boolean
        get() = gameCore.isPlaying()

    val isScoring: Boolean
        get() = navigationFacade.isScoring

    val canUndo: Boolean
        get() = gameCore.canUndo

    val canNavigate: Boolean
        get() {
            // Navigation is blocked only while playing, when nothing can be undone and the current
            // node has no next step. Outside play it is always allowed.
            if (isPlaying) {
                if (!gameCore.canUndo && !gameCore.mSgfNode.hasNextStep()) {
                    return false
                }
            }
            return true
        }

    // ── 外部接口入口方法 ────────────────────────────────────────

    /** 玩家落子 / 标记（根据当前模式分发） */
    fun playMove(intersection: Intersection): Boolean {
        // playMode 1 and 2 place a stone with the flag true or false, and 3 handles dead stones
        // and removal. Modes 4 to 10 mark territory with an empty label; any other value plays a
        // normal move.
        return when (gameCore.playMode) {
            1 -> navigationFacade.playStone(intersection, true)
            2 -> navigationFacade.playStone(intersection, false)
            3 -> {
                // At the root, the SgfGame itself is used as the node to edit, since SgfGame is
                // assignable to SgfNode here.
                val node: SgfNode = if (gameCore.mSgfNode.isRoot) gameCore.mSgfGame else gameCore.mSgfNode
                // The dead-stone toggle and the stone removal are both computed before the result,
                // so both always run. The score is refreshed right after a successful toggle and
                // before the removal.
                val scoredDead = scoreFacade.toggleDeadStone(node, intersection)
                if (scoredDead) scoreFacade.refreshScore(gameCore.mSgfNode)
                val removed = navigationFacade.removeStoneAt(node, intersection)
                scoredDead || removed
            }
            4, 5, 6, 7, 8, 9, 10 -> {
                val node: SgfNode = if (gameCore.mSgfNode.isRoot) gameCore.mSgfGame else gameCore.mSgfNode
                // All seven marking modes share the same call; playMode itself is not passed to
                // markTerritory.
                scoreFacade.markTerritory(node, intersection, "")
            }
            else -> navigationFacade.playMoveAt(intersection)
        }
    }

    fun getBlackName(): String = gameCore.mSgfGame.blackName

    fun getWhiteName(): String = gameCore.mSgfGame.whiteName

    fun getDate(): String = gameCore.mSgfGame.date

    fun getGameName(): String = gameCore.mSgfGame.gameName

    fun getResult(): String = gameCore.mSgfGame.result

    fun getRule(): String = gameCore.mRule

    fun getBlackCaptures(): Int = gameCore.mGame.blacksCaptures

    fun getWhiteCaptures(): Int = gameCore.mGame.whitesCaptures

    /** 悔棋 */
    fun undo(resign: Boolean): Boolean = navigationFacade.undoMove(resign)

    fun stopAnalyse(force: Boolean = true) {
        analyserFacade.stopAnalyse(force)
    }

    /**
     * Analysis is force-stopped before the result is written. A winRate of exactly 0 gives the '0'
     * marker regardless of colour. Otherwise winColor 1 gives 'W' and any other value 'B':
     * winColor 1 with winRate 3.5 becomes GameResult('W', 3.5).
     */
    fun setFinalResult(winColor: Byte, winRate: Float) {
        analyserFacade.stopAnalyse(true)
        gameCore.mGame.gameResult = GameResult(
            if (winRate == 0f) '0' else (if (winColor == 1.toByte()) 'W' else 'B'),
            winRate,
        )
        // The game's result text is copied into the SGF record before resultListener is told, so a
        // listener reading the SGF sees the new result.
        gameCore.mSgfGame.result = gameCore.mGame.gameResult.toString()
        gameCore.resultListener?.onFinalResult(winColor, winRate)
    }

    fun resign(winColor: Byte) {
        analyserFacade.stopAnalyse(true)
        // mGame.resign receives the inverted winner, which is the resigning side. Its result
        // string then goes into the SGF.
        gameCore.mGame.resign(app.forecast.AppUtils.invertColor(winColor))
        gameCore.mSgfGame.result = gameCore.mGame.gameResult.toString()
        gameCore.resultListener?.onResign(winColor)
    }

    /** 领地图是否展示 */
    fun isTerritoryShown(): Boolean = navigationFacade.isTerritoryShown

    /** 获取分析器配置 */
    fun getAnalyserConfig(): IConfig? {
        return gameCore.mAnalyser?.config
    }

    /** 设置分析器贴目 */
    fun setKomiOnAnalyser(komi: Float) {
        gameCore.mAnalyser?.komi = komi
    }

    /** 设置分析器规则 */
    fun setAnalyserRule(rule: String?) {
        gameCore.mAnalyser?.setRule(rule)
    }

    /** 分析器是否就绪 */
    fun isAnalyserReady(): Boolean {
        // False when no analyser is attached as well as when it is not ready.
        return gameCore.mAnalyser?.isReady == true
    }

    /** 在线形势判断 */
    fun fetchOnlineScore(callback: (FloatArray) -> Unit) {
        // Runs only with a network connection and the remote flag "ONLINE_SCORE" equal to "true".
        // Otherwise the method returns without ever calling callback.
        if (NetworkUtil.isConnected(AhQGoApplication.context)
            && UMRemoteConfig.getInstance().getConfigValue("ONLINE_SCORE") == "true"
        ) {
            val sgfGame = gameCore.mSgfGame
            val sgfNode = gameCore.mSgfNode
            // Needs both a current game and a current node; if either is missing, nothing is sent
            // and callback is not called.
            if (sgfGame != null && sgfNode != null) {
                // The request text is built in three parts: game settings (rule, size, komi,
                // handicap), setup stones from root properties, then each move in order, each
                // entry ending with ';'.
                val builder = StringBuilder()
                builder.append(
                    "" + sgfGame.rule + "" + sgfGame.boardSize + "" + sgfGame.komi + "" + sgfGame.handicap + "];",
                )
                // Property values are comma-packed lists: SgfNode.unfold splits them, and an empty
                // value adds nothing.
                val property: String = sgfGame.getProperty("")
                val property1: String = sgfGame.getProperty("")
                if (property.length > 0) {
                    for (s in SgfNode.unfold(property, ",")) {
                        builder.append("").append("").append(s).append("")
                        builder.append(";")
                    }
                }
                if (property1.length > 0) {
                    for (s in SgfNode.unfold(property1, ",")) {
                        builder.append("").append("").append(s).append("")
                        builder.append(";")
                    }
                }

                // 收集当前节点及之前的所有落子 / 摆子节点
                val nodes = ArrayList<SgfNode>()
                // The current node is always included, even if it is neither a move nor a
                // placement. Earlier nodes are included only when they are. The list runs newest
                // first.
                nodes.add(sgfNode)
                var prev: SgfNode? = sgfNode.prevStep
                while (prev != null) {
                    if (prev.isMove || prev.isPlacementMove) {
                        nodes.add(prev)
                    }
                    prev = prev.prevStep
                }
                // Reversed so the request lists moves from the start of the game to the current
                // node.
                for (node in nodes.reversed()) {
                    if (node.isMove) {
                        builder.append(if (node.isWhite) "" else "")
                        builder.append("[")
                        builder.append(node.moveString)
                        builder.append("]")
                        builder.append(";")
                    } else if (node.isPlacementMove) {
                        // A placement node adds its stones the same way the root's setup
                        // properties do.
                        val property2: String = node.getProperty("")
                        val property3: String = node.getProperty("")
                        if (property2.length > 0) {
                            for (s in SgfNode.unfold(property2, ",")) {
                                builder.append("").append("").append(s).append("")
                                builder.append(";")
                            }
                        }
                        if (property3.length > 0) {
                            for (s in SgfNode.unfold(property3, ",")) {
                                builder.append("").append("").append(s).append("")
                                builder.append(";")
                            }
                        }
                    }
                }
                // The closing ')' ends the move list, and the fixed JSON fields are appended after
                // it.
                builder.append(")")
                val type = "application/json;charset=UTF-8".toMediaTypeOrNull()
                val body = ("" + builder + "\",\"p\":2,\"is_back\":false,\"cache\":true,\"usertoken\":-1}")
                    .toRequestBody(type)
                val request = Request.Builder().url("")
                    .method("POST", body)
                    .addHeader("content-type", "application/json;charset=UTF-8")
                    .build()
                // enqueue returns immediately, so fetchOnlineScore does not block. The result
                // reaches callback only through OnlineScoreCallback, which also gets the sgfGame.
                apiClient.newCall(request).enqueue(OnlineScoreCallback(sgfGame, callback))
            }
        }
    }

    /** 获取 SGF 文本 */
    fun getSgfText(): String = gameCore.mSgfGame?.generatedSgf ?: ""

    /** 复制 SGF 到剪贴板 */
    fun copySgfToClipboard(context: Context) {
        // If the service is not a ClipboardManager, nothing is copied and no error is raised.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clip = ClipData.newPlainText("", getSgfText())
        clipboard.setPrimaryClip(clip)
    }

    /** 分享 SGF */
    fun shareSgf(context: Context) {
        // Writes the generated SGF as UTF-8 bytes to a file, builds a shareable URI for it, and
        // opens a chooser. Any exception in these steps is caught and printed.
        val game = gameCore.mSgfGame ?: return
        try {
            // The file name comes from FileNameSanitizer using this game, inside the directory
            // AppDirs returns for id 104.
            val sdDir = AppDirs.paths.getDir(104)
            val filePath = FileNameSanitizer.buildFileName("", game) + ""

            val file = File(sdDir, filePath)
            val content = game.generatedSgf.toByteArray(Charsets.UTF_8)
            val sourceStream = ByteArrayInputStream(content)
            var targetStream: BufferedOutputStream? = null
            // If writing fails, the method returns before sharing. Both streams are closed in
            // finally whether or not the copy succeeded.
            try {
                targetStream = BufferedOutputStream(FileOutputStream(file))
                sourceStream.copyTo(targetStream)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            } finally {
                app.forecast.AppUtils.closeQuietly(sourceStream)
                if (targetStream != null) {
                    app.forecast.AppUtils.closeQuietly(targetStream)
                }
            }

            // 获取分享的uri
            val uri: Uri = if (Build.VERSION.SDK_INT >= 24) {
                // On API 24 and above, the package name is used as the FileProvider authority,
                // with an empty string if the lookup throws. Older versions share a plain file
                // URI.
                val packageName = try {
                    val packageInfo = AhQGoApplication.context.packageManager.getPackageInfo(
                        AhQGoApplication.context.packageName, 0,
                    )
                    packageInfo.packageName
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                FileProvider.getUriForFile(context, packageName, file)
            } else {
                Uri.fromFile(file)
            }

            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. The read
            // grant lets the receiving app open the content URI.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "*/*"
                putExtra(Intent.EXTRA_STREAM, uri)
                // The text extra is the game name, or the two player names joined when the name is
                // empty.
                putExtra(
                    Intent.EXTRA_TEXT,
                    if (TextUtils.isEmpty(game.gameName)) {
                        game.blackName + "" + game.whiteName
                    } else {
                        game.gameName
                    },
                )
            }

            // The chooser title is the app label resource; it falls back to an empty title if the
            // lookup throws.
            val shareChooserTitle = try {
                val labelRes = AhQGoApplication.context.packageManager.getPackageInfo(
                    AhQGoApplication.context.packageName, 0,
                ).applicationInfo.labelRes
                AhQGoApplication.context.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            context.startActivity(Intent.createChooser(shareIntent, shareChooserTitle))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 导出叠加热力图的棋盘图片 */
    fun exportBoardWithHeatMap(context: Context) {
        // Nothing is saved when there is no board listener or when capture returns null.
        val boardListener = gameCore.boardListener ?: return
        val boardBitmap = boardListener.capture()
        boardBitmap?.let { bitmap ->
            val heatMapBitmap = gameCore.heatMapRenderer?.render()
            // Without a heat map bitmap, the plain board capture is saved. Otherwise the heat map
            // is drawn onto the captured bitmap itself at the origin.
            heatMapBitmap?.let {
                val canvas = Canvas(bitmap)
                val paint = Paint().apply { isAntiAlias = true }
                canvas.drawBitmap(it, 0f, 0f, paint)
            }
            ImageSaver.save(context, bitmap)
        }
    }

    /** 保存棋盘图片 */
    fun saveBoardImage(context: Context) {
        val boardListener = gameCore.boardListener ?: return
        // Same capture path as the export above, with no heat map overlay.
        boardListener.capture()?.let { bitmap ->
            ImageSaver.save(context, bitmap)
        }
    }

    // ── 棋谱信息 setter ────────────────
    fun setBlackName(name: String) {
        // Name, game name and result setters notify gameInfoListener only when the value actually
        // changes. The size, komi and rule setters update core and SGF without any notification.
        if (gameCore.mSgfGame.blackName != name) {
            gameCore.mSgfGame.blackName = name
            gameCore.gameInfoListener?.onInfoChanged()
        }
    }

    fun setBoardSize(boardSize: Int) {
        // Only stores the value; no listener or analyser is told about the new size here.
        gameCore.boardSize = boardSize
        gameCore.mSgfGame.boardSize = boardSize
    }

    fun setGameName(name: String) {
        if (gameCore.mSgfGame.gameName != name) {
            gameCore.mSgfGame.gameName = name
            gameCore.gameInfoListener?.onInfoChanged()
        }
    }

    fun setKomi(komi: Float) {
        gameCore.komi = komi
        gameCore.mSgfGame.komi = komi
    }

    fun setResult(result: String) {
        if (gameCore.mSgfGame.result != result) {
            gameCore.mSgfGame.result = result
            gameCore.gameInfoListener?.onInfoChanged()
        }
    }

    fun setRule(value: String) {
        gameCore.mRule = value
        gameCore.mSgfGame.rule = value
    }

    fun setWhiteName(name: String) {
        if (gameCore.mSgfGame.whiteName != name) {
            gameCore.mSgfGame.whiteName = name
            gameCore.gameInfoListener?.onInfoChanged()
        }
    }

    fun addHandicapPoints() {
        // Each handicap point for the current size and handicap is added to the SGF root as a move
        // string. Both loaders call this after setting mSgfGame.
        Handicap.positions(gameCore.boardSize, gameCore.handicap).forEach { point ->
            gameCore.mSgfGame.addProperty("", SgfNode.getMoveString(intArrayOf(point.x, point.y)))
        }
    }

    // ── 模式设置/获取 ────────────────────────────────────────

    /** 设置当前模式（检查是否变化，避免重复触发） */
    fun setPlayMode(type: Int): Boolean {
        // Returns true and notifies editModeListener only when the mode changes, so setting the
        // same mode twice fires nothing.
        if (gameCore.playMode != type) {
            gameCore.playMode = type
            gameCore.editModeListener?.onPlayModeChanged(type)
            return true
        }
        return false
    }

    /** 设置配置 */
    fun setConfig(config: GameConfig?) {
        // The config is stored as given, with no default applied to null as init does. The
        // analyser then re-collects moves, reloads openings and stops with the default force.
        gameCore.mGameConfig = config
        gameCore.gameInfoListener?.onInfoChanged()
        analyserFacade.collectMoves()
        analyserFacade.loadOpeningMoves()
        analyserFacade.stopAnalyse()
    }

    // ── 监听器设置 ─────────────────────────────────

    /** 设置热力图监听器 */
    fun setHeatMapListener(gameHeatMapListener: HeatMapRenderer) {
        gameCore.heatMapRenderer = gameHeatMapListener
    }

    /** 设置棋盘监听器（用于获取当前位置截图） */
    fun setBoardListener(gameBoardListener: BoardListener) {
        gameCore.boardListener = gameBoardListener
    }

    /** 设置手数标注模式 */
    fun setMoveNumberMode(mode: Int): Boolean {
        // No effect and returns false if the mode is unchanged. Otherwise the info listener, every
        // mode listener, the heat map and the analyser steps all run, in that order.
        if (gameCore.moveNumberMode != mode) {
            gameCore.moveNumberMode = mode
            gameCore.gameInfoListener?.onInfoChanged()
            gameCore.modeListeners.forEach { it.onMoveNumberModeChanged(mode) }
            gameCore.heatMapRenderer?.refresh()
            analyserFacade.collectMoves()
            analyserFacade.loadOpeningMoves()
            analyserFacade.stopAnalyse()
            return true
        }
        return false
    }

    /** 重置棋局 */
    fun resetGame() {
        editFacade.reset()
        // State 1 follows a reset, while both loaders report state 0.
        gameCore.stateListeners.forEach { it.onStateChanged(1) }
    }

    fun setEditModeListener(gameEditModeListener: CommentaryListener) {
        gameCore.editModeListener = gameEditModeListener
    }

    /** 设置地形图监听器 */
    fun setTerrainMapListener(gameTerrainMapListener: TerrainMapListener) {
        gameCore.terrainMapListener = gameTerrainMapListener
    }

    /** 设置棋谱树监听器 */
    fun setMoveTreeListener(gameMoveTreeListener: SgfNodeListener) {
        gameCore.moveTreeListener = gameMoveTreeListener
    }

    /** 设置棋谱信息监听器 */
    fun setGameInfoListener(gameInfoListener: GameInfoListener) {
        gameCore.gameInfoListener = gameInfoListener
    }

    // ── SGF 加载方法 ────────────────────────────────────────

    /** 加载 SGF 对局（直接赋值 SgfGame 对象，不进行文本解析） */
    fun loadGame(sgfGame: SgfGame, index: Int = 0) {
        // Core settings are copied from sgfGame before a new Game is built, because Game is
        // constructed from these core values.
        gameCore.boardSize = sgfGame.boardSize
        gameCore.komi = sgfGame.komi
        gameCore.handicap = sgfGame.handicap
        gameCore.mRule = sgfGame.rule
        gameCore.mGame = Game(gameCore.boardSize, gameCore.komi, gameCore.handicap)
        gameCore.mSgfGame = sgfGame
        // Handicap points go into the SGF record before the current node is chosen.
        addHandicapPoints()

        gameCore.mSgfNode = gameCore.mSgfGame.rootNode
        gameCore.moveTreeListener?.let { listener ->
            listener.onGameLoaded(gameCore.mSgfGame)
            // The move tree listener gets the game first, then picks the node at index, which
            // defaults to 0.
            gameCore.mSgfNode = listener.nodeAt(index)
        }
        // Falls back to the root when the listener returned null.
        gameCore.mSgfNode = gameCore.mSgfNode ?: gameCore.mSgfGame.rootNode

        gameCore.gameInfoListener?.onInfoChanged()

        // 通知棋盘大小变化
        gameCore.boardListener?.onBoardSizeChanged(gameCore.boardSize)

        // 通知热力图渲染器棋盘大小变化
        gameCore.heatMapRenderer?.setBoardSize(gameCore.boardSize)
        // Board, heat map and terrain listeners all receive the new size before showNode draws the
        // chosen node.
        gameCore.terrainMapListener?.setBoardSize(gameCore.boardSize)

        // 更新分析器配置
        gameCore.mAnalyser?.setBoardSize(sgfGame.boardSize)
        // The analyser is configured from sgfGame, which carries the same values just copied into
        // gameCore.
        gameCore.mAnalyser?.setRule(sgfGame.rule)
        gameCore.mAnalyser?.komi = sgfGame.komi

        // showNode runs before editFacade.loadGameState and before state listeners hear state 0.
        navigationFacade.showNode(gameCore.mSgfNode)

        editFacade.loadGameState()
        gameCore.stateListeners.forEach { it.onStateChanged(0) }
    }

    /** 加载对局并定位到指定节点 */
    fun loadGameAt(sgfGame: SgfGame, sgfNode: SgfNode) {
        // Same sequence as loadGame, but the current node is the given sgfNode. The move tree
        // listener is only told the game loaded and is not asked for a node.
        gameCore.boardSize = sgfGame.boardSize
        gameCore.komi = sgfGame.komi
        gameCore.handicap = sgfGame.handicap
        gameCore.mRule = sgfGame.rule
        gameCore.mGame = Game(gameCore.boardSize, gameCore.komi, gameCore.handicap)
        gameCore.mSgfGame = sgfGame
        // sgfNode is set before handicap points are added. It is not checked against sgfGame, so
        // the caller must pass a node belonging to it.
        gameCore.mSgfNode = sgfNode
        addHandicapPoints()
        gameCore.moveTreeListener?.onGameLoaded(gameCore.mSgfGame)

        gameCore.gameInfoListener?.onInfoChanged()
        gameCore.boardListener?.onBoardSizeChanged(gameCore.boardSize)
        gameCore.heatMapRenderer?.setBoardSize(gameCore.boardSize)
        gameCore.terrainMapListener?.setBoardSize(gameCore.boardSize)
        gameCore.mAnalyser?.setBoardSize(sgfGame.boardSize)
        gameCore.mAnalyser?.setRule(sgfGame.rule)
        gameCore.mAnalyser?.komi = sgfGame.komi

        navigationFacade.showNode(gameCore.mSgfNode)

        editFacade.loadGameState()
        gameCore.stateListeners.forEach { it.onStateChanged(0) }
    }
}
