/*
 * Holds one SGF game record queued for engine review: settings and metadata are saved under the
 * SerializedName keys, while engine, board and cursor state are transient and rebuilt. attach
 * stores the limits, registers analyser and client listeners and connects. On connect, board size,
 * rule and komi go to the engine, and startGame replays the record up to the first node without a
 * heat map and starts analysis. Each update checks the per-move limits and rewrites the file; each
 * finished analysis also stores the moves in the current node, and next() advances the cursor
 * until no node is left, then detaches. Metadata getters fill lazily from sgfGame, and a
 * placeholder game blocks every write back.
 */
package cn.garlavik.aq.module.hawkeye

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import c1.EngineBridge as AnalyseEngine
import app.taldadex.AnalyserListener
import b1.ClientListener
import c1.EngineBridge
import com.google.gson.reflect.TypeToken
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.PathValidator
import cn.garlavik.lib.base.util.FileUtil
import game.go.Game
import game.go.Intersection
import game.go.Stone
import app.gtp.IndexedText as ConnectResult
import app.game.SgfNode
import app.game.SgfGame
import app.game.SgfNode2
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kifu.KifuStore
import app.gtp.GtpEngine as AnalyseClient
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import java.util.Arrays
import java.util.zip.GZIPOutputStream
import preference.Preferences
import app.persistence.SerializationStrategy as AdapterFactory
import app.persistence.TypedObjectSerializer as AnalyseMoveAdapter
import app.persistence.RuntimeAnnotation as IgnoredField
import storage.FileCopier
import com.google.gson.annotations.SerializedName

/**
 * 鹰眼复盘任务数据类
 */
class HawkEyeTask : Serializable {

    /**
     * Transient and excluded from serialization, so a restored task has no engine until attach;
     * isAnalyserNull reports this.
     */
    @IgnoredField
    @Transient
    private var analyser: AnalyseEngine? = null

    /**
     * Path of the SGF file; attach needs it non-empty and accepted by PathValidator, sgfGame
     * parses it, and clean and updateGame write back to it.
     */
    @SerializedName("File")
    var file: String? = null

    /**
     * A null field means not yet known: the first read fills it from sgfGame, or with "" when the
     * game has no value, so later reads return the cached field; WhiteName, Result, Date and Rule
     * follow the same rule.
     */
    @SerializedName("BlackName")
    var blackName: String? = null
        get() {
            if (field == null) {
                field = sgfGame?.blackName ?: ""
            }
            return field
        }

    @SerializedName("WhiteName")
    var whiteName: String? = null
        get() {
            if (field == null) {
                field = sgfGame?.whiteName ?: ""
            }
            return field
        }

    @SerializedName("Result")
    var result: String? = null
        get() {
            if (field == null) {
                field = sgfGame?.result ?: ""
            }
            return field
        }

    /**
     * When the SGF has an empty game name, the file name without ".sgf" is used, so
     * "/games/match1.sgf" gives "match1"; with no game at all the result is "".
     */
    @SerializedName("GameName")
    var gameName: String? = null
        get() {
            if (field == null) {
                field = kotlin.run {
                    sgfGame?.let {
                        if (TextUtils.isEmpty(it.gameName)) File(
                            this.file!!
                        ).name.removeSuffix(".sgf") else it.gameName
                    }
                } ?: ""
            }
            return field
        }

    /**
     * -1 marks the size as unset; the first read takes the SGF size or 19. It sizes the heat map
     * arrays and converts every coordinate in this class.
     */
    @SerializedName("BoardSize")
    var boardSize: Int = -1
        get() {
            if (field < 0) {
                field = sgfGame?.boardSize ?: 19
            }
            return field
        }

    @SerializedName("Date")
    var date: String? = null
        get() {
            if (field == null) {
                field = sgfGame?.date ?: ""
            }
            return field
        }

    /**
     * Any negative value counts as unset, so a negative komi from the SGF is not cached and is
     * read from sgfGame again on each access; the fallback is 7.5.
     */
    @SerializedName("Komi")
    var komi: Float = -1f
        get() {
            if (field < 0) {
                field = sgfGame?.komi ?: 7.5f
            }
            return field
        }

    @SerializedName("Rule")
    var rule: String? = null
        get() {
            if (field == null) {
                field = sgfGame?.rule ?: ""
            }
            return field
        }

    /**
     * Only when true does findAvoidPoints report points to the engine.
     */
    @SerializedName("BadMoveFixEnable")
    var badMoveFixEnable: Boolean = false

    /**
     * Together with file, the only state used by equals and hashCode.
     */
    @SerializedName("Timestamp")
    var timestamp: Long = 0

    /**
     * Set when the SGF could not be parsed; clean and updateGame then skip writing, so the
     * placeholder game never replaces the file contents.
     */
    @IgnoredField
    @Transient
    private var sgfPlaceholder: Boolean = false

    @IgnoredField
    @Transient
    var sgfGame: SgfGame? = null
        get() {
            // Parses once, with the charset detected from the file. Any exception is printed and
            // leads to a placeholder game: 19x19, komi 7.5, chinese rule, an empty root node and a
            // name from the invalid_sgf string. The placeholder is cached, so parsing is not
            // retried.
            if (field == null) {
                try {
                    field = KifuStore.parse(
                        BufferedInputStream(FileInputStream(file)),
                        FileUtil.detectCharset(File(file!!))
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (field == null) {
                    sgfPlaceholder = true
                    field = SgfGame().apply {
                        gameName = app.prefs.ResourceUtils.getStringById(R.string.invalid_sgf)
                        boardSize = 19
                        komi = 7.5f
                        rule = "chinese"
                        rootNode = SgfNode2()
                    }
                }
            }
            return field
        }

    /**
     * Local board model that mirrors the engine position; findAvoidPoints asks it for legality and
     * danger, and getGame creates it lazily.
     */
    @IgnoredField
    @Transient
    private var game: Game? = null

    /**
     * Cursor on the node whose position is being analysed; null means getSgfNode has not yet
     * chosen the starting node.
     */
    @IgnoredField
    @Transient
    private var sgfNode: SgfNode2? = null

    /**
     * Set on onAnalyseStart and again on each restart; updateGame measures the time limit from it.
     */
    @IgnoredField
    @Transient
    private var analyseStartTime: Long = 0L

    @SerializedName("EngineConfig")
    var analyseEngineConfig: IConfig? = null

    /**
     * Playout limit for the best candidate alone; updateGame restarts the engine once the
     * lowest-order move reaches it.
     */
    @SerializedName("FirstPlayoutPerMove")
    var analyseFirstPlayoutPerMove: Int = 100000

    /**
     * Limit for the playouts summed over all kept candidates.
     */
    @SerializedName("TotalPlayoutPerMove")
    var analyseTotalPlayoutPerMove: Int = 100000

    /**
     * Seconds; updateGame multiplies it by 1000 to compare with elapsed milliseconds.
     */
    @SerializedName("TimePerMove")
    var analyseTimePerMove: Int = 1

    companion object {
        /**
         * Fixed version for Java serialization of saved tasks.
         */
        private const val serialVersionUID: Long = 47
        /**
         * Shared converter for the candidate move list written into the SGF; fields without
         * SerializedName get lower_case_with_underscores names, AnalyseMove uses its own adapter,
         * and HTML escaping is off so characters such as < and = stay literal.
         */
        var gson: Gson =
            GsonBuilder().let {
                it.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                it.registerTypeAdapterFactory(AdapterFactory())
                it.registerTypeAdapter(AnalyseMove::class.java, AnalyseMoveAdapter())
                it.disableHtmlEscaping()
                it.create()
            }
    }

    /**
     * Entry point of a review run. Settings are stored first, then listeners are registered and
     * only then connect() is called, so the connect callback finds both the settings and the
     * listeners in place.
     */
    fun attach(
        analyser: EngineBridge,
        analyseFirstPlayoutPerMove: Int,
        analyseTotalPlayoutPerMove: Int,
        analyseTimePerMove: Int,
        badMoveFixEnable: Boolean,
        onConnect: ((client: AnalyseClient) -> Unit),
        onFail: ((client: AnalyseClient, result: ConnectResult) -> Unit)
    ) {

        // Returns silently on a missing or rejected path: no settings change, no connection, and
        // neither onConnect nor onFail is called.
        if (TextUtils.isEmpty(file) || !PathValidator.isValid(file!!)) {
            return
        }

        analyseEngineConfig = analyser.config
        this.analyseFirstPlayoutPerMove = analyseFirstPlayoutPerMove
        this.analyseTotalPlayoutPerMove = analyseTotalPlayoutPerMove
        this.analyseTimePerMove = analyseTimePerMove
        this.badMoveFixEnable = badMoveFixEnable

        // Any engine already attached to this task is stopped before it is replaced, so only one
        // engine drives the cursor.
        this.analyser?.stop()
        this.analyser = analyser
        analyser.addAnalyserListener(object : AnalyserListener {
            override fun onAnalyseStart() {
                analyseStartTime = System.currentTimeMillis()
            }

            // Stores the final result of this position first, then moves the cursor, so the result
            // goes into the node that was analysed.
            override fun onAnalyseEnd() {
                updateGame(true)
                next()
            }

            override fun onAnalyseUpdate() {
                updateGame(false)
            }
        })

        val clientListener = object : ClientListener {
            override fun onConnected(client: AnalyseClient) {
                // Size, rule and komi are sent before startGame because startGame replays the
                // stones and starts analysis at once.
                analyser.setBoardSize(this@HawkEyeTask.boardSize)
                analyser.setRule(this@HawkEyeTask.rule)
                analyser.setKomi(this@HawkEyeTask.komi)
                startGame()
                onConnect.invoke(client)
            }

            override fun onFailed(client: AnalyseClient, result: ConnectResult) {
                onFail.invoke(client, result)
            }
        }
        if (!analyser.listeners.contains(clientListener)) {
            analyser.listeners.add(clientListener)
        }

        analyser.connect()
    }

    /**
     * Called by next() when the last node has been analysed; afterwards isAnalyserNull is true
     * until attach runs again.
     */
    fun detach() {
        analyser?.stop()
        analyser = null
    }

    fun stopAnalyser() {
        // Unlike detach, stop(true) keeps the engine reference, so startAnalyser can resume on the
        // same engine.
        analyser?.stop(true)
    }

    /**
     * Removes HM from the game and from every node along nextStep, then writes the SGF back to the
     * file unless the SGF could not be read.
     */
    fun clean() {
        sgfGame?.removeProperty("HM")
        var node = sgfGame?.rootNode
        while (true) {
            node = node?.nextStep ?: break
            node.removeProperty("HM")
        }
        val sgf = sgfGame?.generatedSgf
        if (sgf != null && !sgfPlaceholder) {
            // A null stream from FileCopier skips the write without an error.
            val fileInput =
                FileCopier.open(AhQGoApplication.getContext(), File(file!!))
            val input = ByteArrayInputStream(sgf.toByteArray())

            if (fileInput != null) {
                try {
                    // 写回棋谱文件
                    input.copyTo(fileInput)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    app.forecast.AppUtils.closeQuietly(input)
                    app.forecast.AppUtils.closeQuietly(fileInput)
                }
            }
        }
    }

    fun startAnalyser() {
        // The colour comes from nextColor, which reads the node around the cursor.
        analyser?.startAnalyse(nextColor())
    }

    val isAnalyserNull: Boolean
        get() = analyser == null

    val isAnalysing: Boolean
        get() = analyser?.isAnalysing ?: false

    val isAnalyserConnected: Boolean
        get() = analyser?.isConnected ?: false

    /**
     * Also true when there is no cursor node, because hasNext is then false.
     */
    val isAnalysed: Boolean
        get() = !hasNext()


    /**
     * Share of moves already reached by the cursor; for example cursor moveNo 60 of 240 moves
     * gives 0.25. A game with no moves or a cursor at the root gives 0.
     */
    val progress: Float
        get() {
            if (sgfGame == null || getSgfNode() == null) {
                return 0f
            }

            return if (sgfGame!!.moveNos > 0) {
                if (getSgfNode()!!.moveNo > 0) {
                    (getSgfNode()!!.moveNo).toFloat() / sgfGame!!.moveNos
                } else {
                    0f
                }
            } else {
                0f
            }
        }

    private fun getGame(): Game? {
        if (game == null) {
            // Uses the SGF size, komi and handicap; the no-argument Game() is used only when
            // sgfGame is null.
            game = if (sgfGame != null) {
                Game(sgfGame!!.boardSize, sgfGame!!.komi, sgfGame!!.handicap)
            } else {
                Game()
            }
        }
        return game
    }

    /**
     * Picks where analysis resumes. If the game root has a heat map, it follows nextStep to the
     * first node without one. For example, if moves 1 to 3 carry heat maps and move 4 does not,
     * the cursor starts at move 4; if every node has one, it stops on the last node. Without a
     * root heat map it starts at the root.
     */
    private fun getSgfNode(): SgfNode2? {
        if (sgfNode == null) {
            sgfNode = sgfGame?.rootNode
            var node = sgfNode
            if (node != null) {
                if (!TextUtils.isEmpty(sgfGame?.heatMap)) {
                    while (true) {
                        node = node!!.nextStep
                        if (node == null) {
                            break
                        }

                        sgfNode = node
                        if (TextUtils.isEmpty(sgfNode!!.heatMap)) {
                            break
                        }
                    }
                }
            }
        }
        return sgfNode
    }

    private fun hasNext(): Boolean {
        return if (getSgfNode() == null) {
            false
        } else {
            getSgfNode()!!.hasNextStep()
        }
    }

    /**
     * Called on every engine update and, with byFinish true, at the end. The candidate moves are
     * always checked against the limits, but they are stored in the SGF only when the analysis
     * ends.
     */
    private fun updateGame(byFinish: Boolean) {
        val sgfNode = getSgfNode() ?: return
        var sgfPropertySet: SgfNode? = sgfNode
        // Returns without writing when there is no engine.
        val analyseMoves = (analyser?.moves ?: return)

        if (!analyseMoves.isNullOrEmpty()) {
            val heatMapPolicy = FloatArray(boardSize * boardSize)
            val heatMapValue = FloatArray(boardSize * boardSize)
            val heatMapAreas = FloatArray(boardSize * boardSize)
            val heatMapPlayouts = IntArray(boardSize * boardSize)
            val heatMapOrders = IntArray(boardSize * boardSize)

            // -1 marks points without a candidate in value, playouts and order; policy and areas
            // keep 0.
            Arrays.fill(heatMapValue, -1f)
            Arrays.fill(heatMapPlayouts, -1)
            Arrays.fill(heatMapOrders, -1)

            var bestMove: AnalyseMove? = null
            var minBestOrder = Int.MAX_VALUE

            var moves: MutableList<AnalyseMove> = arrayListOf()
            var alternativeGTPMovesPlayouts = 0
            for (move in analyseMoves!!) {
                if (move is LeelaAnalyseMove) {
                    // A candidate at A1 with at most one playout and an lcb of 0 is skipped
                    // entirely: it does not count toward playouts and cannot become the best move.
                    if (move.mCoordinate == "A1" && move.mPlayouts <= 1 && move.mLcb == 0f) {
                        continue
                    }
                }

                // For a LocalLeelaConfig with mEngine 1, areas change sign when the current colour
                // is -1, before they are stored or used as lead.
                if (analyser?.config != null && analyser!!.config is LocalLeelaConfig &&
                    (analyser!!.config as LocalLeelaConfig).mEngine == 1
                ) {
                    if (move is LeelaAnalyseMove) {
                        if (analyser?.getCurrentColor() == -1) {
                            move.mAreas = -move.mAreas
                        }
                    }
                }

                val point = app.util.parseMove(boardSize, move.mCoordinate)

                // Row-major index; on a 19 board, x 3 and y 2 give 2*19+3 = 41.
                val index = point.y * boardSize + point.x
                // A coordinate whose index falls outside 0..size²-1 only skips the arrays; the
                // move is still stamped, kept in the list and counted.
                if (index >= 0 && index < boardSize * boardSize) {
                    heatMapPolicy[index] = move.mPolicy
                    heatMapValue[index] = move.mValue

                    if (move is LeelaAnalyseMove) {
                        heatMapAreas[index] = move.mAreas
                    }
                    heatMapPlayouts[index] = move.mPlayouts
                    heatMapOrders[index] = move.mOrder
                }
                move.mColor = analyser!!.getCurrentColor()

                moves.add(move)
                alternativeGTPMovesPlayouts += move.mPlayouts
                // The best move has the lowest mOrder; on a tie the first one seen wins.
                if (move.mOrder < minBestOrder) {
                    minBestOrder = move.mOrder
                    bestMove = move
                }
            }

            // Restarts when any limit is reached. For example, with analyseTimePerMove 1, 1000 ms
            // after start; or when the best move reaches the first-playout limit; or when all
            // candidates together reach the total limit.
            if (System.currentTimeMillis() - analyseStartTime >= analyseTimePerMove * 1000 ||
                (bestMove?.mPlayouts ?: 0) >= analyseFirstPlayoutPerMove ||
                alternativeGTPMovesPlayouts >= analyseTotalPlayoutPerMove
            ) {
                analyseStartTime = System.currentTimeMillis()
                analyser?.restart()
            }

            if (bestMove != null && byFinish) {
                // Sorted by ascending order, so the truncation below keeps the highest-ranked
                // candidates.
                moves.sortWith(Comparator { t, t2 -> t.mOrder.compareTo(t2.mOrder) })

                // 截取配置的备选推荐数量
                val sgfAlternativeCount = Preferences.getInt("KEY_ALTERNATIVE_COUNT", 12)
                // With 15 candidates and a count of 12, moves 12 to 14 are cleared in the arrays
                // and the list is cut to 12.
                if (moves.size > sgfAlternativeCount) {
                    for (i in sgfAlternativeCount until moves.size) {
                        val point = app.util.parseMove(boardSize, moves[i].mCoordinate)
                        val index = point.y * boardSize + point.x
                        if (index in 0 until (boardSize * boardSize)) {
                            heatMapPolicy[index] = 0f
                            heatMapValue[index] = -1f
                            heatMapAreas[index] = 0f
                            heatMapPlayouts[index] = -1
                            heatMapOrders[index] = -1
                        }
                    }
                    moves = moves.subList(0, sgfAlternativeCount)
                }

                // 写到SGF文本
                val szGTPMoves = gson.toJson(
                    moves,
                    AnalyseMoveListType().type
                )
                // The gzip bytes become a String as ISO-8859-1, one char per byte, and that String
                // is then encoded as UTF-8 before Base64. A reader must undo these steps in
                // reverse: Base64, UTF-8, ISO-8859-1 bytes, then gunzip.
                val compressedGTPMoves: String
                if (!TextUtils.isEmpty(szGTPMoves)) {
                    val out = ByteArrayOutputStream()
                    val zipOut = GZIPOutputStream(out)
                    zipOut.write(szGTPMoves.toByteArray())
                    zipOut.close()
                    compressedGTPMoves = out.toString("ISO-8859-1")
                } else {
                    // Empty JSON is not compressed, so it is Base64 encoded as it is.
                    compressedGTPMoves = szGTPMoves
                }
                val encodeMoves = Base64.encodeToString(
                    compressedGTPMoves.toByteArray(),
                    Base64.DEFAULT
                )

                // A best value of 0.7 is stored as 0.3. Lead is the negated areas, so areas 2.5
                // gives lead -2.5.
                if (sgfNode.isRoot) { // 如果是根节点，需要保存热点图给整个棋谱
                    sgfGame?.heatMap = encodeMoves
                    sgfGame?.aq = analyser?.aq
                    sgfGame?.value = 1 - bestMove.mValue // sgfGame中的value与AQ的值相反
                    if (bestMove is LeelaAnalyseMove) {
                        // At the root, lead goes on the game object, not on the root node.
                        sgfPropertySet = sgfGame
                        sgfPropertySet?.lead = -bestMove.mAreas
                    }
                } else {
                    // Away from the root, the heat map, engine name, value and lead all go on the
                    // cursor node.
                    sgfPropertySet!!.heatMap = encodeMoves
                    sgfPropertySet.aq = analyser?.aq
                    sgfPropertySet.value = 1 - bestMove.mValue
                    if (bestMove is LeelaAnalyseMove) {
                        sgfPropertySet.lead = -bestMove.mAreas
                    }
                }
            }

            // The file is rewritten on every update that has moves, not only on finish, unless the
            // SGF could not be read.
            val sgf = sgfGame?.generatedSgf
            if (sgf != null && !sgfPlaceholder) {
                val fileInput =
                    FileCopier.open(AhQGoApplication.getContext(), File(file!!))
                val input = ByteArrayInputStream(sgf.toByteArray())

                if (fileInput != null) {
                    try {
                        // 写回棋谱文件
                        input.copyTo(fileInput)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        app.forecast.AppUtils.closeQuietly(input)
                        app.forecast.AppUtils.closeQuietly(fileInput)
                    }
                }
            }
        }
    }

    /**
     * Returns 1 or -1. It prefers the colour of the next node; if there is none, it returns the
     * opposite of the cursor node's colour; otherwise 1. For example, a final white move with no
     * next node gives 1.
     */
    private fun nextColor(): Byte {
        getSgfNode()?.let {
            return when {
                it.nextStep?.isWhite == true -> {
                    -1
                }
                it.nextStep?.isBlack == true -> {
                    1
                }
                it.isWhite -> {
                    1
                }
                it.isBlack -> {
                    -1
                }
                else -> 1
            }
        }
        return 1
    }

    private fun startGame() {
        // Without a game nothing is replayed and analysis is not started.
        sgfGame ?: return
        // 初始化空盘
        initEmptyBoard()

        // 把当前局面摆上
        var node = getSgfNode()
        if (node != null) {
            // The path is gathered from the cursor up to the root, then replayed root first. For
            // [move 3, move 2, root], the root setup comes first and move 3 last.
            var nodes = arrayListOf<SgfNode2>()
            do {
                nodes.add(node!!)
                node = node.parentNode
            } while (node != null)

            for (i in nodes.indices.reversed()) {
                val n = nodes[i]
                if (n.isPlacementMove) {
                    placePlacementStones(n)
                } else if (n.isMove) {
                    addStone(n, app.forecast.AppUtils.rangeOf(n.coordinate, boardSize))
                }
            }
        }

        // Analysis starts only after the engine and the local board hold the full position.
        startAnalyser()
    }

    /**
     * Moves the cursor one node forward. Stones are placed before the cursor moves, so the avoid
     * points and nextColor refer to the new position. A node that is neither a setup nor a move is
     * passed over by recursion. At the end of the line the engine is detached.
     */
    private fun next() {
        val sgfNode = getSgfNode() ?: return
        val next = sgfNode.nextStep
        if (next != null) {
            if (next.isPlacementMove) {
                placePlacementStones(next)

                analyser?.updateAvoidPoints(
                    findAvoidPoints(),
                    1
                )

                this.sgfNode = next
                analyser?.setNextColor(nextColor())
            } else if (next.isMove) {
                val intersection = app.forecast.AppUtils.rangeOf(next.coordinate, boardSize)
                analyser?.placeStone(intersection, next.isBlack)

                val stone = Stone()
                stone.color = if (next.isBlack) 1 else -1
                // The shown number prefers displayNo when positive; actualNumber always keeps
                // moveNo.
                stone.number = if (next.displayNo > 0) next.displayNo else next.moveNo
                stone.actualNumber = next.moveNo
                stone.intersection = intersection
                if (next.isPass) {
                    getGame()?.addPassStone(stone)
                } else {
                    getGame()?.addStone(stone, HashSet())
                }

                analyser?.updateAvoidPoints(
                    findAvoidPoints(),
                    1
                )

                this.sgfNode = next
                analyser?.setNextColor(nextColor())
            } else {
                this.sgfNode = next
                next()
            }
        } else {
            detach()
        }
    }

    /**
     * Replay counterpart of the move branch in next(): it places the stone on the engine and on
     * the local board, but sends no avoid points.
     */
    private fun addStone(node: SgfNode2, intersection: Intersection) {
        val stone = Stone()
        stone.color = if (node.isBlack) 1 else -1
        stone.number = if (node.displayNo > 0) node.displayNo else node.moveNo
        stone.actualNumber = node.moveNo
        stone.intersection = intersection
        analyser?.placeStone(intersection, node.isBlack)
        if (node.isPass) {
            getGame()?.addPassStone(stone)
        } else {
            getGame()?.addStone(stone, HashSet())
        }
    }

    /**
     * Scans every point when the local board has stones and badMoveFixEnable is set. It keeps
     * legal points that isDangerous flags, and only while the current move has no ko. Each hit
     * becomes a coordinate-only move in the next player's colour.
     */
    private fun findAvoidPoints(): List<AnalyseMove> {
        val results = arrayListOf<AnalyseMove>()

        getGame()?.let {
            if (it.isEmpty) {
                return results
            }
            if (!badMoveFixEnable) {
                return results
            }

            for (i in 0 until boardSize) {
                for (j in 0 until boardSize) {
                    val intersection = Intersection(i, j)
                    if (it.isLegal(intersection)) {
                        val currentMove = it.currentMove
                        if (currentMove == null || currentMove.ko == null) {
                            val stone = Stone()
                            stone.intersection = intersection
                            stone.color = it.nextColor
                            if (it.isDangerous(stone)) {

                                var move = LeelaAnalyseMove()
                                move.mCoordinate = app.util.formatMove(intersection, boardSize)
                                move.mColor = it.nextColor
                                results.add(move)
                                Log.e("HawkEyeTask", "危险点:" + move.mCoordinate)
                            }
                        }
                    }
                }
            }
        }
        return results
    }

    /**
     * Reads the AB and AW setup properties of the node; a missing property leaves that colour out.
     */
    private fun placePlacementStones(node: SgfNode) {
        val ab = node.getProperty("AB")
        val aw = node.getProperty("AW")

        placePlacementStones(ab, aw)
    }

    private fun placePlacementStones(ab: String?, aw: String?) {
        // 放置黑子
        if (!TextUtils.isEmpty(ab)) {
            // Splits a comma list and drops trailing empty parts, so "dd,pp," yields two
            // coordinates. Each stone goes to the engine and to the local board through
            // forceAddStone.
            val arrayOfString = ab!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val blackStones = arrayListOf<Stone>()

            for (szCoordinate in arrayOfString) {
                val position: IntArray = SgfNode2.getCoordinate(szCoordinate)
                val intersection = Intersection(position!![0], position[1])
                val stone = Stone()
                stone.color = 1
                stone.intersection = intersection
                blackStones.add(stone)
                analyser?.placeStone(intersection, true)
                getGame()?.forceAddStone(stone)
            }
        }

        // 放置白子
        if (!TextUtils.isEmpty(aw)) {
            val arrayOfString = aw!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val blackStones = arrayListOf<Stone>()

            for (szCoordinate in arrayOfString) {
                val position: IntArray = SgfNode2.getCoordinate(szCoordinate)
                val intersection = Intersection(position[0], position[1])
                val stone = Stone()
                stone.color = -1
                stone.intersection = intersection
                blackStones.add(stone)
                analyser?.placeStone(intersection, false)
                getGame()?.forceAddStone(stone)
            }
        }
    }

    /**
     * The engine and the local board are both cleared, then the game-level setup stones are placed
     * again before any node is replayed.
     */
    private fun initEmptyBoard() {
        sgfGame ?: return
        analyser?.clearBoard()
        getGame()?.reset()
        placePlacementStones(sgfGame!!)
    }

    /**
     * Tasks are equal when file and timestamp match; metadata and analysis state are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass)
            return false

        val other = other as HawkEyeTask

        if (if (file != null) file != other.file else other.file != null)
            return false
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        var result = if (file != null) file!!.hashCode() else 0
        // Folds the 64-bit timestamp into 32 bits with xor of its halves; it uses the same fields
        // as equals, so equal tasks hash alike.
        result = 31 * result + (timestamp xor (timestamp ushr 32)).toInt()
        return result
    }

    /**
     * Keeps the element type List<AnalyseMove> for gson.toJson, so the registered AnalyseMove
     * adapter handles each element.
     */
    class AnalyseMoveListType : TypeToken<List<AnalyseMove>>()
}
