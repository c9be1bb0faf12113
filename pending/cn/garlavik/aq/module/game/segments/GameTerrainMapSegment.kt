/*
 * Runs the score panel of a Go game screen. It marks each chain on the board dead or alive, turns
 * the board into a per-point terrain map drawn by TerrainMapView, and fills three columns of score
 * text: Chinese, Japanese and stone-scoring. showTerrainPanel is the entry point: it runs
 * markDeadChains, then either showCountingScore or showTerritoryEstimate, then asks the analyser
 * or the online service for a terrain map whose callback reruns the same pair on the UI thread.
 * The three result fields are shared with the confirm button, which records the result picked by
 * data.rule; hideScorePanel closes the panel and restores every chain to alive.
 */
package cn.garlavik.aq.module.game.segments

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.savedstate.a_2
import app.base.BaseActivity
import base.BaseSegment
import callback.TerrainCallbacks
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.settings.ThemeSettings
import cn.garlavik.lib.base.extend.setDebounceClick
import cn.garlavik.lib.base.extend.setDebouncedViewClick
import game.go.Game
import game.go.Intersection
import game.go.Stone
import cn.garlavik.lib.go.view.TerrainMapView
import preference.Preferences
import territory.TerritoryEstimator
import territory.TerritoryFinder

/**
 * 地形图和数目相关分段
 */
class GameTerrainMapSegment(activity: BaseActivity, data: GameFacade) : BaseSegment<GameFacade>(activity, data),
    TerrainCallbacks {

    /** 地形图视图 */
    private val terrainMapView = findViewById<TerrainMapView>(R.id.terrain_map)!!

    /** 计分按钮（图标） */
    private val scoreBtn = findViewById<ImageView>(R.id.score)!!

    /** 计分面板 */
    private val scorePanel = findViewById<ScrollView>(R.id.score_panel)!!

    /** 中国规则计分：黑子计分 */
    private val cnBlackView = findViewById<TextView>(R.id.cn_score_black)!!

    /** 中国规则计分：白子计分 */
    private val cnWhiteView = findViewById<TextView>(R.id.cn_score_white)!!

    /** 中国规则计分：计分结果 */
    private val cnResultView = findViewById<TextView>(R.id.cn_score_result)!!

    /** 日本规则计分：黑子计分 */
    private val jpBlackView = findViewById<TextView>(R.id.jp_score_black)!!

    /** 日本规则计分：白子计分 */
    private val jpWhiteView = findViewById<TextView>(R.id.jp_score_white)!!

    /** 日本规则计分：计分结果 */
    private val jpResultView = findViewById<TextView>(R.id.jp_score_result)!!

    /** 数子法规则计分：黑子计分 */
    private val acBlackView = findViewById<TextView>(R.id.ac_score_black)!!

    /** 数子法规则计分：白子计分 */
    private val acWhiteView = findViewById<TextView>(R.id.ac_score_white)!!

    /** 数子法规则计分：计分结果 */
    private val acResultView = findViewById<TextView>(R.id.ac_score_result)!!

    /** 确认结果 */
    private val confirmResultBtn = findViewById<Button>(R.id.confirm_result)!!

    /** 中国规则计分结果 */
    private var mCnScoreResult = 0f

    /** 日本规则计分结果 */
    private var mJpScoreResult = 0f

    /** 数子法规则计分结果 */
    private var mAcScoreResult = 0f

    /** 允许确认结果 */
    private var mConfirmReady = true

    /**
     * 估点回调返回的地形图，为空时使用本地估算判断死活
     */
    private var mOnlineTerrainMap: FloatArray? = null

    /** 计分请求序号，面板关闭时递增 */
    private var mScoreRequest = 0

    /**
     * The listener is attached while the property is built, so every later change to the checked
     * mode, including the forced one in showTerrainPanel, reaches it.
     */
    private val territoryMode = findViewById<RadioGroup>(R.id.territory_mode).apply {
        setOnCheckedChangeListener(TerritoryModeCheckedListener(this@GameTerrainMapSegment))
    }

    /**
     * Keeps the overlay grid the same size as the board, since the terrain and alive maps below
     * are flat arrays of boardSize * boardSize.
     */
    override fun onBoardSizeChanged(size: Int) {
        terrainMapView.setBoardSize(size)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every view looked up
     * above already exists when these listeners are attached.
     */
    init {
        terrainMapView.setOnTouchListener(TerritoryTouchListener(this))
        scoreBtn.setDebouncedViewClick {
            // A non-null terrainMap means an overlay is showing; hideScorePanel clears it, so this
            // check makes the button toggle the panel.
            if (terrainMapView.terrainMap != null) {
                hideScorePanel()
            } else {
                showTerrainPanel(R.id.territory_estimate)
            }
        }
        // A positive stored result means black is ahead: black wins with setFinalResult(-1,
        // margin) and white with setFinalResult(1, margin). A result of exactly zero takes the
        // else branch with a zero margin. Any rule other than "japanese" or "stone-scoring" uses
        // the Chinese figure.
        confirmResultBtn.setDebounceClick {
            if (data.rule == "japanese") {
                // 日本规则计算结果
                if (mJpScoreResult > 0) {
                    // 黑子胜
                    data.setFinalResult(-1, mJpScoreResult)
                } else {
                    data.setFinalResult(1, -mJpScoreResult)
                }
            } else if (data.rule == "stone-scoring") {
                // 数子法规则计算结果
                if (mAcScoreResult > 0) {
                    // 黑子胜
                    data.setFinalResult(-1, mAcScoreResult)
                } else {
                    data.setFinalResult(1, -mAcScoreResult)
                }
            } else {
                // 中国规则计算结果
                if (mCnScoreResult > 0) {
                    // 黑子胜
                    data.setFinalResult(-1, mCnScoreResult)
                } else {
                    data.setFinalResult(1, -mCnScoreResult)
                }
            }
            // Closing after recording also resets every chain's alive flag and drops pending map
            // callbacks.
            hideScorePanel()
        }
        // 根据是否允许确认结果设置确认按钮的可见性
        confirmResultBtn.visibility = if (mConfirmReady) View.VISIBLE else View.GONE
        // Closes the panel without recording anything, so play can go on from the unchanged board.
        findViewById<Button>(R.id.continue_play).setDebounceClick {
            hideScorePanel()
        }
    }

    override fun applyBoardStyle() {
        // Theme style defaults to 1; coordinate styles 0 and 1 show the axis, and any other value
        // hides it.
        val theme = ThemeSettings.themeFor(Preferences.getInt("KEY_THEME_STYLE", 1))
        val showAxis = when (Preferences.getInt("KEY_BOARD_COORDS_STYLE", 0)) {
            0, 1 -> true
            else -> false
        }
        terrainMapView.setDisplayCoordinate(showAxis)
        terrainMapView.setBlackAreaColor(theme.mBoardTheme.mBlackAreaColor)
        terrainMapView.setWhiteAreaColor(theme.mBoardTheme.mWhiteAreaColor)
    }

    override fun reset() {
        // With the stored map gone, the next markDeadChains falls back to the local estimate until
        // a new map arrives; hideScorePanel alone keeps the old map.
        mOnlineTerrainMap = null
        hideScorePanel()
    }

    override fun onCountingRequested() {
        showTerrainPanel(R.id.counting_score)
    }

    /**
     * 估地计分
     */
    fun showTerritoryEstimate() {
        // Area-estimate mode: scores from TerritoryEstimator values, not from settled regions. It
        // reads chain.isAlive, so markDeadChains must run first.
        val gameData = data
        val gameCore = gameData.gameCore
        val game = gameData.game
        val boardSize = gameCore.boardSize
        // Clears the per-point alive overlay that counting mode sets, so estimate mode draws no
        // dead-stone marks.
        terrainMapView.setAliveMap(null)
        // Grid indexed [y][x] holding only stones of living chains; dead chains and pass stones
        // stay 0, as if empty.
        val field = Array(boardSize) { ByteArray(boardSize) }
        for (chain in game.chains) {
            if (chain.isAlive) {
                for (stone in chain.stones) {
                    if (!stone.isPassStone) {
                        val intersection = stone.intersection
                        field[intersection.y][intersection.x] = stone.color
                    }
                }
            }
        }
        // The estimate is read as estimate[y][x]; positive values count toward black and negative
        // toward white in the loop below.
        val estimate = TerritoryEstimator.estimate(field)
        for (chain in game.chains) {
            if (!chain.isAlive) {
                for (stone in chain.stones) {
                    if (!stone.isPassStone) {
                        val intersection = stone.intersection
                        // A dead stone's point gets Float.MAX_VALUE scaled by AppUtils.invertColor of its colour.
                        // When that factor is nonzero, this outweighs any threshold below.
                        estimate[intersection.y][intersection.x] =
                            app.forecast.AppUtils.invertColor(stone.color) * Float.MAX_VALUE
                    }
                }
            }
        }
        // Scratch game used only to count separate groups: every point judged as territory is
        // dropped in as a stone, and its chains become the connected areas of each colour.
        val taxGame = Game(boardSize)
        val image = FloatArray(boardSize * boardSize)
        // Flattens the estimate row-major, so point (x, y) sits at image[y * boardSize + x], the
        // layout setTerrainMap receives.
        for (y in 0 until boardSize) {
            System.arraycopy(estimate[y], 0, image, y * boardSize, boardSize)
        }
        var blackTerritory = 0
        var whiteTerritory = 0
        var blackStoneCount = 0
        var whiteStoneCount = 0
        var blackStoneMiss = 0
        var whiteStoneMiss = 0
        for (y in 0 until boardSize) {
            for (x in 0 until boardSize) {
                // Both sides are scaled by 100, so this equals comparing the raw estimate with
                // plus or minus threshold. With threshold 0.3, an estimate of -0.5 gives -50 < -30
                // and counts for white, 0.5 counts for black, and 0.1 counts for neither.
                val value = estimate[y][x] * 100
                val threshold = -terrainMapView.threshold * 100
                if (value < threshold) {
                    ++whiteTerritory
                    val stone = Stone()
                    stone.color = -1
                    stone.intersection = Intersection(y, x)
                    taxGame.forceAddStone(stone)
                } else if (value > terrainMapView.threshold * 100) {
                    ++blackTerritory
                    val stone = Stone()
                    stone.color = 1
                    stone.intersection = Intersection(y, x)
                    taxGame.forceAddStone(stone)
                }
                // Counts only living stones, since field holds nothing else.
                if (field[y][x] == (-1).toByte()) {
                    ++whiteStoneCount
                } else if (field[y][x] == 1.toByte()) {
                    ++blackStoneCount
                }

                // 死子数
                val color = gameData.game.getColor(Intersection(x, y))
                // A stone on the real board but absent from field belongs to a dead chain; these
                // counts are later added to the opponent's Japanese score.
                if (color == (-1).toByte() && field[y][x] != (-1).toByte()) {
                    ++whiteStoneMiss
                } else if (color == 1.toByte() && field[y][x] != 1.toByte()) {
                    ++blackStoneMiss
                }

                // 已经落子的地方需要排除
                if (gameData.game.occupied(Intersection(x, y)) && field[y][x] != 0.toByte()) {
                    // Living stones get no colour in the overlay, though they still count in the
                    // territory totals above.
                    image[y * boardSize + x] = 0f
                }
            }
        }
        // Every chain that is not black counts as white here.
        var black = 0
        var white = 0
        for (chain in taxGame.chains) {
            if (chain.color == 1.toByte()) {
                black++
            } else {
                white++
            }
        }
        // Territory without the own living stones counted inside it: 40 black territory points
        // with 15 living black stones give blackResults 25.
        val whiteResults = whiteTerritory - whiteStoneCount
        val blackResults = blackTerritory - blackStoneCount
        terrainMapView.setTerrainMap(image)
        // komi is subtracted from black's side of every margin, so a positive result still means
        // black leads after compensation.
        val komi = gameCore.komi

        // 中国规则计算结果
        cnBlackView.text = getString(
            R.string.area_black_cn,
            (blackTerritory - komi / 2f).toString(),
            blackTerritory,
            komi.toString()
        )
        cnWhiteView.text = getString(
            R.string.area_white_cn,
            (whiteTerritory + komi / 2f).toString(),
            whiteTerritory,
            komi.toString()
        )
        // Half the area difference less komi: 185 black, 176 white and komi 7.5 give (185 - 176 -
        // 7.5) / 2 = 0.75, a black win by 0.75.
        mCnScoreResult = (blackTerritory - whiteTerritory - komi) / 2f
        cnResultView.text = if (mCnScoreResult > 0) {
            getString(
                R.string.score_result_cn,
                getString(R.string.black_simple),
                mCnScoreResult
            )
        } else if (mCnScoreResult < 0) {
            getString(
                R.string.score_result_cn,
                getString(R.string.white_simple),
                -mCnScoreResult
            )
        } else {
            getString(R.string.score_draw)
        }

        // 日本规则计算结果
        jpBlackView.text = getString(
            R.string.area_black_jp,
            (gameData.blackCaptures + blackResults + whiteStoneMiss).toString(),
            blackResults,
            gameData.blackCaptures + whiteStoneMiss,
            komi.toString()
        )
        jpWhiteView.text = getString(
            R.string.area_white_jp,
            (gameData.whiteCaptures + whiteResults + blackStoneMiss + komi).toString(),
            whiteResults,
            gameData.whiteCaptures + blackStoneMiss,
            komi.toString()
        )
        // Each side scores captures, territory and dead enemy stones; white adds komi. Black 3 +
        // 25 + 2 = 30 against white 4 + 20 + 1 + 6.5 = 31.5 gives -1.5, a white win by 1.5.
        mJpScoreResult =
            gameData.blackCaptures + blackResults + whiteStoneMiss - whiteResults - gameData.whiteCaptures - blackStoneMiss - komi
        jpResultView.text = if (mJpScoreResult > 0) {
            getString(
                R.string.score_result_jp,
                getString(R.string.black_simple),
                mJpScoreResult
            )
        } else if (mJpScoreResult < 0) {
            getString(
                R.string.score_result_jp,
                getString(R.string.white_simple),
                -mJpScoreResult
            )
        } else {
            getString(R.string.score_draw)
        }

        // 数子法规则计算结果
        acBlackView.text = getString(
            R.string.area_black_ac,
            (blackTerritory - komi / 2f).toString(),
            blackTerritory,
            komi.toString(),
            black
        )
        acWhiteView.text = getString(
            R.string.area_white_ac,
            (whiteTerritory + komi / 2f).toString(),
            whiteTerritory,
            komi.toString(),
            white
        )
        // The Chinese margin shifted by group counts, minus black groups and plus white groups,
        // then halved: 185 and 176, komi 7.5, 3 black and 2 white groups give (185 - 176 - 7.5 - 3
        // + 2) / 2 = 0.25.
        mAcScoreResult = (blackTerritory - whiteTerritory - komi - black + white) / 2f
        acResultView.text = if (mAcScoreResult > 0) {
            getString(
                R.string.score_result_ac,
                getString(R.string.black_simple),
                mAcScoreResult
            )
        } else if (mAcScoreResult < 0) {
            getString(
                R.string.score_result_ac,
                getString(R.string.white_simple),
                -mAcScoreResult
            )
        } else {
            getString(R.string.score_draw)
        }
        // Estimate results cannot be confirmed; only showCountingScore shows the button again.
        confirmResultBtn.visibility = View.GONE
    }

    /**
     * 判断各棋块的死活
     */
    fun markDeadChains() {
        // 当前对局
        val gameData = data

        // 当前盘面
        val size = gameData.gameCore.boardSize
        // Unlike the estimate grid, this one holds every chain, dead or alive, and points outside
        // the board are skipped.
        val field = Array(size) { ByteArray(size) }
        for (chain in gameData.game.chains) {
            for (stone in chain.stones) {
                val intersection = stone.intersection
                if (intersection.x in 0 until size && intersection.y in 0 until size) {
                    field[intersection.y][intersection.x] = stone.color
                }
            }
        }

        val onlineMap = mOnlineTerrainMap
        // With no stored terrain map, life and death is judged from the local estimate of the full
        // board.
        if (onlineMap == null) {
            // 使用本地估地结果判断死活
            val estimate = TerritoryEstimator.estimate(field)
            val game = gameData.game
            for (chain in game.chains) {
                var everyAlive: Boolean
                // An atari chain of game.currentColor is marked dead before any other test.
                if (chain.isAtari && chain.color == game.currentColor) {
                    // 被叫吃，视为死子
                    everyAlive = false
                } else if (chain.size() > 3) {
                    // 超过3子，视为活子
                    everyAlive = true
                } else {
                    // 按各气所在位置的估地值判断
                    var color = 0f
                    // Sums the estimate over the chain's liberties, sign-flipped for white so a
                    // positive total means the chain's own side. A black chain with liberty values
                    // 0.4 and -0.7 totals -0.3 and is marked dead; a total of zero, including a
                    // chain with no on-board liberty, is marked alive.
                    chain.liberties.forEach { libertie ->
                        if (libertie.x != -1 && libertie.y != -1) {
                            val eye = estimate[libertie.y][libertie.x]
                            if (chain.color == 1.toByte()) {
                                color += eye
                            } else {
                                color -= eye
                            }
                        }
                    }
                    everyAlive = color >= 0
                }
                chain.setAlive(everyAlive)
            }
        } else {
            // 用估点回调返回的地形图判定死活
            val game = gameData.game
            // Only the first stone of each chain is looked up in the map, at index x + y *
            // boardSize, and first() throws on a chain with no stones.
            for (chain in game.chains) {
                val firstStone = chain.stones.first()
                // Chains whose first stone is a pass (AppUtils.isNone) or a resign point (a_2.p) are skipped and keep whatever
                // alive flag they already had.
                val isSpecialStone = app.forecast.AppUtils.isNone(firstStone.intersection) || a_2.p(firstStone.intersection)
                if (!isSpecialStone) {
                    val intersection = firstStone.intersection
                    val cell = onlineMap[intersection.x + intersection.y * game.boardSize]
                    // The sign test differs by side to move. If game.currentColor is black, a
                    // chain lives only when the cell matches its colour, so a zero cell marks it
                    // dead. Otherwise it dies only when the cell has the opposite sign, so a zero
                    // cell leaves it alive.
                    val alive = if (game.currentColor == 1.toByte()) {
                        (chain.color == 1.toByte() && cell > 0) || (chain.color == (-1).toByte() && cell < 0)
                    } else {
                        !(chain.color == (-1).toByte() && cell > 0) && !(chain.color == 1.toByte() && cell < 0)
                    }
                    chain.setAlive(alive)
                }
            }
        }
    }

    /**
     * 隐藏计分面板
     */
    fun hideScorePanel() {
        // Deselecting the button and hiding the panel mirror what showTerrainPanel set.
        scoreBtn.isSelected = false
        scorePanel.visibility = View.GONE
        // A callback from showTerrainPanel made before this point holds the old number and is
        // discarded when it arrives.
        ++mScoreRequest

        // 计分结束，将死子复原
        for (chain in data.game.chains) {
            // Both scoring modes change alive flags, so the game state goes back to all alive once
            // the panel closes.
            chain.setAlive(true)
        }
        // Clearing terrainMap is what makes the score button open the panel on its next press.
        terrainMapView.aliveMap = null
        terrainMapView.terrainMap = null
        terrainMapView.hotPoint = null
        // postInvalidate asks for a redraw and may be called off the UI thread.
        terrainMapView.postInvalidate()
    }

    /**
     * 计分数目
     */
    fun showCountingScore() {
        // 当前对局
        val gameData = data

        // 标记活棋
        val gameCore = gameData.gameCore
        // Row-major flags, true for empty points and living chains, so the view marks only stones
        // of dead chains.
        val size = gameCore.boardSize
        val aliveStones = BooleanArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                val intersection = Intersection(x, y)
                val chain = gameData.game.getChain(intersection)
                // 空点或者确认为活棋的点
                aliveStones[y * size + x] = chain == null || chain.isAlive
            }
        }
        terrainMapView.setAliveMap(aliveStones)

        // 数子获取数目数据
        val finder = TerritoryFinder(gameData.game)
        for (y in 0 until finder.size) {
            for (x in 0 until finder.size) {
                if (finder.resultGrid.cells[y][x] == 'E') {
                    // 同时与黑白两方相邻的空域
                    var isDame = false
                    if (finder.workGrid.cells[y][x] == 'E') {
                        val touchesBlack = BooleanArray(1)
                        val touchesWhite = BooleanArray(1)
                        finder.scanDameRegion(x, y, touchesBlack, touchesWhite)
                        // 还原扫描时做的标记
                        for (row in 0 until finder.size) {
                            for (col in 0 until finder.size) {
                                val cells = finder.workGrid.cells
                                if (cells[row][col] == 'e') {
                                    cells[row][col] = 'E'
                                }
                            }
                        }
                        isDame = touchesBlack[0] && touchesWhite[0]
                    }
                    if (isDame) {
                        finder.markDameRegion(x, y)
                    }

                    var isBlackRegion = false
                    if (finder.workGrid.cells[y][x] == 'E') {
                        val result = BooleanArray(1)
                        finder.scanBlackRegion(x, y, result)
                        for (row in 0 until finder.size) {
                            for (col in 0 until finder.size) {
                                val cells = finder.workGrid.cells
                                if (cells[row][col] == 'e') {
                                    cells[row][col] = 'E'
                                }
                            }
                        }
                        isBlackRegion = result[0]
                    }
                    if (isBlackRegion) {
                        finder.markBlackRegion(x, y)
                    }

                    var isWhiteRegion = false
                    if (finder.workGrid.cells[y][x] == 'E') {
                        val result = BooleanArray(1)
                        finder.scanWhiteRegion(x, y, result)
                        for (row in 0 until finder.size) {
                            for (col in 0 until finder.size) {
                                val cells = finder.workGrid.cells
                                if (cells[row][col] == 'e') {
                                    cells[row][col] = 'E'
                                }
                            }
                        }
                        isWhiteRegion = result[0]
                    }
                    if (isWhiteRegion) {
                        finder.markWhiteRegion(x, y)
                    }
                }
            }
        }

        // 统一一下地形图数据
        val cells = finder.resultGrid.cells
        // 用于统计黑白地域的块数
        val taxGame = Game(size)
        // 地形图数据
        val image = FloatArray(size * size)
        var blackArea = 0
        var whiteArea = 0
        var territoryBlack = 0
        var territoryDame = 0
        var territoryWhite = 0
        var blackCapture = 0
        var whiteCapture = 0
        for (y in 0 until size) {
            for (x in 0 until size) {
                // Every code adds to an area count and to taxGame except 'm', which counts as dame
                // only. 'b' and 'w' points also count as territory, score a capture when a stone
                // of the other colour stands there, and get plus or minus Float.MAX_VALUE in the
                // overlay so any threshold is passed. Codes not listed are ignored.
                when (cells[y][x]) {
                    'B' -> {
                        ++blackArea
                        val stone = Stone()
                        stone.color = 1
                        stone.intersection = Intersection(x, y)
                        taxGame.forceAddStone(stone)
                    }

                    'W' -> {
                        ++whiteArea
                        val stone = Stone()
                        stone.color = -1
                        stone.intersection = Intersection(x, y)
                        taxGame.forceAddStone(stone)
                    }

                    'b' -> {
                        ++blackArea
                        ++territoryBlack
                        if (gameData.game.getColor(Intersection(x, y)) == (-1).toByte()) {
                            ++blackCapture
                        }
                        image[y * size + x] = Float.MAX_VALUE
                        val stone = Stone()
                        stone.color = 1
                        stone.intersection = Intersection(x, y)
                        taxGame.forceAddStone(stone)
                    }

                    'm' -> ++territoryDame

                    'w' -> {
                        ++whiteArea
                        ++territoryWhite
                        if (gameData.game.getColor(Intersection(x, y)) == 1.toByte()) {
                            ++whiteCapture
                        }
                        image[y * size + x] = -Float.MAX_VALUE
                        val stone = Stone()
                        stone.color = -1
                        stone.intersection = Intersection(x, y)
                        taxGame.forceAddStone(stone)
                    }
                }
            }
        }

        // 用于显示数目
        var black = 0
        var white = 0
        // Counts the separate areas of each colour for the stone-scoring adjustment, as in the
        // estimate mode.
        for (chain in taxGame.chains) {
            if (chain.color == 1.toByte()) {
                black++
            } else {
                white++
            }
        }
        terrainMapView.setTerrainMap(image)
        val komi = gameCore.komi

        // 中国规则计算结果
        cnBlackView.text = getString(
            R.string.score_black_cn,
            (blackArea + territoryDame / 2f - komi / 2f).toString(),
            blackArea,
            territoryDame,
            komi.toString()
        )
        cnWhiteView.text = getString(
            R.string.score_white_cn,
            (territoryDame / 2f + whiteArea + komi / 2f).toString(),
            whiteArea,
            territoryDame,
            komi.toString()
        )
        // Dame is shown as half to each side, but the halves cancel in the margin. With 180 black,
        // 175 white, 6 dame and komi 7.5, the texts show 179.25 and 181.75, and (180 - 175 - 7.5)
        // / 2 gives -1.25, a white win by 1.25.
        mCnScoreResult = (blackArea - whiteArea - komi) / 2f
        cnResultView.text = if (mCnScoreResult > 0) {
            getString(
                R.string.score_result_cn,
                getString(R.string.black_simple),
                mCnScoreResult
            )
        } else if (mCnScoreResult < 0) {
            getString(
                R.string.score_result_cn,
                getString(R.string.white_simple),
                -mCnScoreResult
            )
        } else {
            getString(R.string.score_draw)
        }

        // 日本规则计算结果
        jpBlackView.text = getString(
            R.string.score_black_jp,
            (gameData.blackCaptures + territoryBlack + blackCapture).toString(),
            territoryBlack,
            gameData.blackCaptures + blackCapture,
            komi.toString()
        )
        jpWhiteView.text = getString(
            R.string.score_white_jp,
            (gameData.whiteCaptures + territoryWhite + whiteCapture + komi).toString(),
            territoryWhite,
            gameData.whiteCaptures + whiteCapture,
            komi.toString()
        )
        // Same form as the estimate mode, with dead stones counted from the settled regions
        // instead of from missing chains.
        mJpScoreResult =
            gameData.blackCaptures + territoryBlack + blackCapture - territoryWhite - gameData.whiteCaptures - whiteCapture - komi
        jpResultView.text = if (mJpScoreResult > 0) {
            getString(
                R.string.score_result_jp,
                getString(R.string.black_simple),
                mJpScoreResult
            )
        } else if (mJpScoreResult < 0) {
            getString(
                R.string.score_result_jp,
                getString(R.string.white_simple),
                -mJpScoreResult
            )
        } else {
            getString(R.string.score_draw)
        }

        // 数子法规则计算结果
        acBlackView.text = getString(
            R.string.score_black_ac,
            (blackArea - komi / 2f).toString(),
            blackArea,
            territoryDame,
            komi.toString(),
            black
        )
        acWhiteView.text = getString(
            R.string.score_white_ac,
            (whiteArea + komi / 2f).toString(),
            whiteArea,
            territoryDame,
            komi.toString(),
            white
        )
        // Same adjustment as in estimate mode: (blackArea - whiteArea - komi - black groups +
        // white groups) / 2.
        mAcScoreResult = (blackArea - whiteArea - komi - black + white) / 2f
        acResultView.text = if (mAcScoreResult > 0) {
            getString(
                R.string.score_result_ac,
                getString(R.string.black_simple),
                mAcScoreResult
            )
        } else if (mAcScoreResult < 0) {
            getString(
                R.string.score_result_ac,
                getString(R.string.white_simple),
                -mAcScoreResult
            )
        } else {
            getString(R.string.score_draw)
        }
        // Only counting mode brings the confirm button back, and only when confirming is allowed.
        if (mConfirmReady) {
            confirmResultBtn.visibility = View.VISIBLE
        }
    }

    /**
     * 显示计分面板
     */
    fun showTerrainPanel(mode: Int) {
        // 强制选中相关模式
        if (territoryMode.checkedRadioButtonId != mode) {
            // If another mode is checked, this call only checks the requested radio button and
            // returns; the panel opens on a call where the checked mode already matches.
            val findViewById = territoryMode.findViewById<RadioButton>(mode)
            findViewById.isChecked = true
            return
        }
        scoreBtn.isSelected = true
        scorePanel.visibility = View.VISIBLE
        // markDeadChains must run before either calculator, since both read chain.isAlive.
        when (mode) {
            R.id.counting_score -> {
                markDeadChains()
                showCountingScore()
            }

            R.id.territory_estimate -> {
                markDeadChains()
                showTerritoryEstimate()
            }
        }
        // 估点回调：保存地形图并在主线程重新计分
        val request = mScoreRequest
        // The map may arrive on any thread, so the work is posted to the UI thread, and nothing
        // runs once the activity is destroyed. The rerun uses whichever mode is checked at arrival
        // and calls the calculators directly, so no new request starts.
        val onScoreResult: (FloatArray) -> Unit = { map ->
            val runnable = Runnable {
                // Results requested before the panel was last closed are dropped.
                if (request != mScoreRequest) return@Runnable
                // Kept until reset; later panel openings judge life and death with this map until
                // a newer one replaces it.
                mOnlineTerrainMap = map
                when (territoryMode.checkedRadioButtonId) {
                    R.id.counting_score -> {
                        markDeadChains()
                        showCountingScore()
                    }

                    R.id.territory_estimate -> {
                        markDeadChains()
                        showTerritoryEstimate()
                    }
                }
            }
            val baseActivity = activity
            if (baseActivity != null && !baseActivity.destroyed) {
                baseActivity.runOnUiThread(runnable)
            }
        }
        // 分析器可用且为 KataGo 时由分析器计算地形图，否则走在线计分
        if (data.analyserFacade.isAvailable &&
            data.gameCore.mAnalyser.hostClient.mName.contains("KataGo")
        ) {
            // The callback is registered before the analyser is restarted, then the listener is
            // added for mode and state changes.
            data.scoreTerritoryListener = onScoreResult
            data.analyserListener.state = data.analyserFacade.currentState
            data.gameCore.mAnalyser?.setRunning(true)
            data.analyserFacade.reset()
            data.analyserFacade.isEnabled = true
            data.analyserFacade.start()
            data.analyserFacade.addModeListener(data.analyserListener)
            data.analyserFacade.addStateListener(data.analyserListener)
        } else {
            // Without a KataGo analyser the map comes from the online service, handled by the same
            // callback.
            data.fetchOnlineScore(onScoreResult)
        }
    }
}
