/*
 * Shows a saved game's engine analysis. onCreate builds one GameFacade and the board, map, toolbar
 * and tab segments around it, then assembles six pager pages and registers the segments with the
 * facade as displays, control layers and analyse layers. The async block loads the game from the
 * intent's file, or falls back to a blank 19×19 game. It then walks the main line and decodes each
 * node's stored analysis into per-point maps, coincidence rates, average lead losses and lists of
 * slips and tesujis, all kept in HawkEyeActions. Only after that is the game opened on the UI
 * thread and the loading indicator hidden.
 */
package cn.garlavik.aq.module.hawkeye

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import app.pager.ViewListPagerAdapter
import app.base.BaseActivity
import kifu.KifuStore
import preference.Preferences

import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.SlipMove
import cn.garlavik.aq.core.TesujiMove
import cn.garlavik.aq.core.analyser.AnalyseMove
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.game.segments.GameTerrainMapSegment
import cn.garlavik.aq.module.game.segments.WinningTrendTabSegment
import cn.garlavik.aq.module.hawkeye.segments.CoincidenceChartListener
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeBoardSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeCoincidenceTabSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeControlSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeDetail
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeHeatMapSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeInfobarSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeMoveTreeTabSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeSlipsTabSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeTesujisTabSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeToolbarSegment
import cn.garlavik.aq.module.hawkeye.segments.HawkEyeVariationsTabSegment
import cn.garlavik.lib.base.extend.doAsync
import cn.garlavik.lib.base.util.FileUtil
import util.LazyFactory
import app.game.SgfNode
import app.game.SgfGame
import app.game.SgfNode2

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.GZIPInputStream

import kotlinx.coroutines.GlobalScope

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Every view and segment field is lateinit and is set in onCreate. applyOrientationLayout reads
 * the three panels, so it must not run before they are found.
 */
class HawkEyeDetailActivity : BaseActivity() {
    lateinit var gameFacade: GameFacade
    lateinit var titleBar: RelativeLayout
    lateinit var contentPanel: RelativeLayout
    lateinit var operatePanel: RelativeLayout
    lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager
    lateinit var moveTreeTabSegment: HawkEyeMoveTreeTabSegment
    lateinit var winningTrendTabSegment: WinningTrendTabSegment
    lateinit var variationsTabSegment: HawkEyeVariationsTabSegment
    lateinit var slipsTabSegment: HawkEyeSlipsTabSegment
    lateinit var tesujisTabSegment: HawkEyeTesujisTabSegment
    lateinit var coincidenceTabSegment: HawkEyeCoincidenceTabSegment
    lateinit var infobarSegment: HawkEyeInfobarSegment
    lateinit var boardSegment: HawkEyeBoardSegment
    lateinit var heatMapSegment: HawkEyeHeatMapSegment
    lateinit var terrainMapSegment: GameTerrainMapSegment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hawk_eye_detail)

        // A single facade is handed to every segment constructor, so it has to exist first.
        // onDestroy releases it.
        gameFacade = GameFacade(null)

        infobarSegment = HawkEyeInfobarSegment(this, gameFacade)
        moveTreeTabSegment = HawkEyeMoveTreeTabSegment(this, gameFacade)
        // The control segment takes the move-tree segment, so that segment has to be built before
        // it. This segment and the toolbar segment are constructed for their effects only and are
        // not kept in fields.
        HawkEyeControlSegment(this, gameFacade, moveTreeTabSegment)
        boardSegment = HawkEyeBoardSegment(this, gameFacade)
        heatMapSegment = HawkEyeHeatMapSegment(this, gameFacade)
        terrainMapSegment = GameTerrainMapSegment(this, gameFacade).also { it.isConfirmVisible = false }
        HawkEyeToolbarSegment(this, gameFacade)
        winningTrendTabSegment = WinningTrendTabSegment(this, gameFacade)
        variationsTabSegment = HawkEyeVariationsTabSegment(this, gameFacade)
        slipsTabSegment = HawkEyeSlipsTabSegment(this, gameFacade)
        tesujisTabSegment = HawkEyeTesujisTabSegment(this, gameFacade)
        coincidenceTabSegment = HawkEyeCoincidenceTabSegment(this, gameFacade)

        titleBar = findViewById(R.id.title_bar)
        contentPanel = findViewById(R.id.content_panel)
        operatePanel = findViewById(R.id.operate_panel)

        magicIndicator = findViewById(R.id.tab)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(HawkEyeTabAdapter(this))
        magicIndicator.navigator = commonNavigator
        viewPager = findViewById(R.id.pager)
        // Pages are added in the same order as tabTitles: move tree, winning trend, variations,
        // slips, tesujis, coincidence.
        val pageViews = ArrayList<View>()
        pageViews.add(moveTreeTabSegment.createView())
        pageViews.add(winningTrendTabSegment.createView())
        pageViews.add(variationsTabSegment.createView())
        pageViews.add(slipsTabSegment.createView())
        pageViews.add(tesujisTabSegment.createView())

        // 吻合度页面及其折线图
        val coincidenceView = with(coincidenceTabSegment) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.vw_hawk_eye_coincidence_tab, null, false)
            coincidenceInfo = view.findViewById(R.id.info)
            coincidenceChart = view.findViewById(R.id.curve)
            // Touch, drag and pinch zoom are on, but a value is highlighted only by tapping, never
            // while dragging.
            coincidenceChart.setTouchEnabled(true)
            coincidenceChart.setDragEnabled(true)
            coincidenceChart.setHighlightPerDragEnabled(false)
            coincidenceChart.setHighlightPerTapEnabled(true)
            coincidenceChart.setScaleEnabled(true)
            coincidenceChart.setPinchZoom(true)
            coincidenceChart.setBackgroundColor(Color.GRAY)
            coincidenceChart.description.a = false
            coincidenceChart.legend.a = false
            // The listener is given the segment, so selected chart values are handled there.
            coincidenceChart.setOnChartValueSelectedListener(CoincidenceChartListener(this))

            val xAxis = coincidenceChart.xAxis
            xAxis.a(11f)
            xAxis.e = Color.BLACK
            xAxis.g = Color.BLACK
            xAxis.d(10f, 10f, 0f)
            xAxis.i(0f)
            xAxis.G = XAxis.XAxisPosition.BOTTOM
            xAxis.F = true
            xAxis.k(10, false)
            xAxis.j(1f)

            val leftAxis = coincidenceChart.axisLeft
            leftAxis.a(11f)
            leftAxis.e = Color.BLACK
            leftAxis.r = false
            leftAxis.h(100f)
            leftAxis.i(0f)
            leftAxis.G = true
            leftAxis.k(10, false)
            leftAxis.j(1f)

            val rightAxis = coincidenceChart.axisRight
            rightAxis.a(11f)
            rightAxis.e = Color.BLACK
            rightAxis.g = Color.BLACK
            rightAxis.d(10f, 10f, 0f)
            rightAxis.h(100f)
            rightAxis.i(0f)
            rightAxis.G = true
            rightAxis.k(10, false)
            rightAxis.j(1f)
            // Adds a yellow horizontal line at 70 on the right axis, which is the axis both data
            // sets below are plotted against.
            val limitLine = LimitLine(70f, "")
            limitLine.h = Color.YELLOW
            limitLine.b(1f)
            rightAxis.b(limitLine)

            // Wraps the segment's blackValues list; both sets depend on the right axis.
            val blackSet = LineDataSet(blackValues, "Black")
            blackSet.d = YAxis.AxisDependency.RIGHT
            blackSet.k0(1.5f)
            blackSet.f0(Color.BLACK)
            blackSet.j0(Color.BLACK)
            blackSet.t = Color.rgb(244, 117, 117)
            blackSet.I = false
            blackSet.J = false
            blackDataSet = blackSet

            val whiteSet = LineDataSet(whiteValues, "White")
            whiteSet.d = YAxis.AxisDependency.RIGHT
            whiteSet.k0(1.5f)
            whiteSet.f0(Color.WHITE)
            whiteSet.j0(Color.WHITE)
            whiteSet.t = Color.rgb(244, 117, 117)
            whiteSet.I = false
            whiteSet.J = false
            whiteDataSet = whiteSet

            // blackDataSet and whiteSet are the two sets just built. The chart is invalidated so
            // it redraws with them.
            lineData = LineData(blackDataSet, whiteSet)
            coincidenceChart.setData(lineData)
            coincidenceChart.invalidate()
            view
        }
        pageViews.add(coincidenceView)

        viewPager.adapter = ViewListPagerAdapter(pageViews)
        // The limit equals the page count, so all six pages stay attached and none is rebuilt when
        // swiping.
        viewPager.offscreenPageLimit = pageViews.size
        // Keeps the tab indicator and the pager selection in step in both directions.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        // Lays out the panels for the starting orientation; later changes arrive through
        // onConfigurationChanged.
        applyOrientationLayout(resources.configuration)

        // 设置是否展示状态栏
        setStatusBarHidden(Preferences.getBoolean("KEY_HIDE_STATUS_BAR", false))

        // 设置棋谱信息区
        gameFacade.setInfoBar(infobarSegment)
        // 设置棋盘区
        gameFacade.setBoard(boardSegment)
        // The heat-map segment is both a display here and an analyse layer below.
        gameFacade.setHeatMap(heatMapSegment)
        gameFacade.setTerrainMap(terrainMapSegment)
        // 设置变化图区
        gameFacade.setMoveTree(moveTreeTabSegment)
        // The move-tree segment serves as both the move tree and the move navigator.
        gameFacade.setMoveNavigator(moveTreeTabSegment)
        // 添加恶手/妙手相关的控制层
        gameFacade.addControlLayer(slipsTabSegment)
        // Slip and tesuji tabs are registered as control layers, in that order.
        gameFacade.addControlLayer(tesujisTabSegment)
        // 设置分析数据相关控制层
        gameFacade.addAnalyseLayer(coincidenceTabSegment)
        // Analyse layers are added in order: coincidence, heat map, winning trend, variations.
        gameFacade.addAnalyseLayer(heatMapSegment)
        gameFacade.addAnalyseLayer(winningTrendTabSegment)
        gameFacade.addAnalyseLayer(variationsTabSegment)

        // UI steps inside this block are posted with runOnUiThread. The loading indicator shown
        // first is hidden only at the very end, after openGame.
        doAsync(GlobalScope) {
            runOnUiThread {
                showLoading(R.string.loading)
            }
            // 加载棋谱
            val startTimestamp = System.currentTimeMillis()
            // The file path comes from the intent's data URI; it is null when the intent carries
            // no data.
            val filePath = intent?.data?.let { LazyFactory.getPathFromUri(this@HawkEyeDetailActivity, it) }
            // There are three outcomes. A valid name that loads gives the parsed game. A valid
            // name that is empty or fails to load gives the default game. An invalid name also
            // gives the default game. The default has resource names for both sides, a 19 board,
            // komi 7.5, no handicap and an empty SgfNode2 root. The second pair value is always 0
            // and is passed to openGame.
            val loadResult = if (FileUtil.isValidName(filePath)) {
                // 打开外部传入的棋谱
                (if (TextUtils.isEmpty(filePath)) {
                    null
                } else {
                    // 检测棋谱文件的编码格式
                    val encode = FileUtil.detectCharset(File(filePath!!))
                    Log.e("HawkEyeDetailActivity", "加载棋谱:$filePath 字符编码:$encode")
                    try {
                        // 读取棋谱文件并且解析出数据对象
                        KifuStore.load(BufferedInputStream(FileInputStream(filePath)), encode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On failure an error runnable is posted to the UI thread. The null result
                        // then falls through to the default game.
                        runOnUiThread(KifuLoadErrorRunnable(this@HawkEyeDetailActivity, filePath))
                        null
                    }
                })?.let { Pair(it, 0) }
                    ?: Pair(
                        SgfGame().also {
                            // 对局双方名称
                            it.blackName = getString(R.string.black)
                            it.whiteName = getString(R.string.white)
                            // 设置对局信息
                            it.boardSize = 19
                            it.komi = 7.5f
                            // 设置让子
                            it.handicap = 0
                            // 初始化根节点
                            it.rootNode = SgfNode2()
                        },
                        0
                    )
            } else {
                // 新建棋谱
                Pair(
                    SgfGame().also {
                        // 对局双方名称
                        it.blackName = getString(R.string.black)
                        it.whiteName = getString(R.string.white)
                        // 设置对局信息
                        it.boardSize = 19
                        it.komi = 7.5f
                        // 设置让子
                        it.handicap = 0
                        // 初始化根节点
                        it.rootNode = SgfNode2()
                    },
                    0
                )
            }
            // Logs how many milliseconds loading took.
            Log.e("HawkEyeDetailActivity", "加载棋谱:${System.currentTimeMillis() - startTimestamp}")

            // 解析热图数据
            val kifu = loadResult.first
            // Publishes the loaded game before analysis; detailMap, slips and tesujis in
            // HawkEyeActions are filled below.
            HawkEyeActions.game = kifu
            val nodes = ArrayList<SgfNode>()
            // The game itself goes first so that a heat map stored at game level is analysed. Its
            // cast to SgfNode2 fails, so its move number falls back to 0.
            nodes.add(kifu)
            // Follows nextStep along the main line only. The step is taken before the check, so
            // rootNode itself is never added, and only placement or move nodes are kept.
            var tempNode = kifu.rootNode
            while (tempNode != null) {
                tempNode = tempNode.nextStep
                if (tempNode != null && (tempNode.isPlacementMove() || tempNode.isMove())) {
                    nodes.add(tempNode)
                }
            }
            // These counters run across the whole loop. Both counts start at 1, so the averages
            // below never divide by zero.
            val slips = ArrayList<SlipMove>()
            val tesujis = ArrayList<TesujiMove>()
            // Holds the best candidate of the last node that had analysis data. Nodes without data
            // leave it unchanged, so the next analysed node compares against the last analysed
            // one.
            var prevNodeSelectedMove: AnalyseMove? = null
            var blackSlip = 0f
            var whiteSlip = 0f
            var blackCount = 1
            var whiteCount = 1
            var blackCoincidence = 0
            var whiteCoincidence = 0
            for (i in 0 until nodes.size) {
                val node = nodes[i]
                val propertyHeatMap = node.heatMap
                if (propertyHeatMap != null) {
                    // Converting the Base64 bytes with ISO_8859_1 maps each byte to exactly one
                    // char, so toByteArray with the same charset gives back the original bytes for
                    // GZIP.
                    var decodeHeatMap = String(Base64.decode(propertyHeatMap, Base64.DEFAULT), Charsets.ISO_8859_1)
                    // 解压经gzip压缩的热图数据
                    if (!TextUtils.isEmpty(decodeHeatMap)) {
                        val outputStream = ByteArrayOutputStream()
                        val inputStream = GZIPInputStream(ByteArrayInputStream(decodeHeatMap.toByteArray(Charsets.ISO_8859_1)))
                        val buffer = ByteArray(1024)
                        // Copies the data in 1024-byte chunks until read returns -1. toString then
                        // decodes the bytes with the platform default charset.
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read < 0) {
                                break
                            }
                            outputStream.write(buffer, 0, read)
                        }
                        decodeHeatMap = outputStream.toString()
                    }
                    // The JSON becomes a list of AnalyseMove. A null or empty list skips the node
                    // entirely: it gets no detail, no count change and no update to
                    // prevNodeSelectedMove.
                    val variations = HawkEyeTask.gson.fromJson<List<AnalyseMove>>(decodeHeatMap, HawkEyeTask.AnalyseMoveListType().type)
                    if (!variations.isNullOrEmpty()) {
                        val boardSize = kifu.getBoardSize()
                        val boardMaxPos = boardSize * boardSize
                        // All maps are indexed by y*boardSize+x; on 19, point x=3,y=2 is index 41
                        // of 361. Value, playout and order maps use -1 for points with no
                        // candidate, while policy and lead use 0.
                        val policyMap = FloatArray(boardMaxPos)
                        val valueMap = FloatArray(boardMaxPos) { -1f }
                        val leadMap = FloatArray(boardMaxPos)
                        val playoutMap = IntArray(boardMaxPos) { -1 }
                        val orderMap = IntArray(boardMaxPos) { -1 }
                        var bestPos = -1
                        var mOrder = Integer.MAX_VALUE
                        // The next node is null for the last entry. Its move is formatted the same
                        // way as mCoordinate so the two can be compared as strings, with "" when
                        // there is no next node or it is not an SgfNode2.
                        val nextNode = if (i < nodes.size - 1) nodes[i + 1] else null
                        val nextNodeCoordinate = (nextNode as? SgfNode2)?.let { app.util.formatMove(it.coordinate, boardSize) } ?: ""
                        var curNodeSelectedMove: AnalyseMove? = null
                        var nextNodeSelectedMove: AnalyseMove? = null
                        for (info in variations) {
                            // A parsed position outside 0 until boardSize² is not written to the
                            // maps, but it is still considered for the best move and the next-move
                            // match below.
                            val point = app.util.parseMove(boardSize, info.mCoordinate)
                            val pos: Int = point.y * boardSize + point.x
                            if (pos in 0 until boardSize * boardSize) {
                                policyMap[pos] = info.mPolicy
                                valueMap[pos] = info.mValue
                                if (info is LeelaAnalyseMove) {
                                    leadMap[pos] = info.mAreas
                                }
                                playoutMap[pos] = info.mPlayouts
                                orderMap[pos] = info.mOrder
                            }
                            // The lowest mOrder counts as best, and the strict < keeps the first
                            // candidate on ties. bestPos stays -1 only if no candidate has an
                            // order below Integer.MAX_VALUE.
                            if (info.mOrder < mOrder) {
                                mOrder = info.mOrder
                                curNodeSelectedMove = info
                                bestPos = pos
                            }
                            // Finds the candidate matching the move actually played next, if it
                            // was analysed at all.
                            if (nextNodeCoordinate == info.mCoordinate) {
                                nextNodeSelectedMove = info
                            }
                        }
                        // An mOrder of 1 or less passes both tests and adds 2; an order of 2 or 3
                        // adds 1; anything else adds nothing. The side is taken from the analysed
                        // move's colour.
                        if (nextNodeSelectedMove != null) {
                            if (nextNodeSelectedMove.isBlack()) {
                                if (nextNodeSelectedMove.mOrder <= 1) blackCoincidence++
                                if (nextNodeSelectedMove.mOrder <= 3) blackCoincidence++
                            } else if (nextNodeSelectedMove.isWhite()) {
                                if (nextNodeSelectedMove.mOrder <= 1) whiteCoincidence++
                                if (nextNodeSelectedMove.mOrder <= 3) whiteCoincidence++
                            }
                        }
                        // Counts this node's move for its side. The game object itself is not an
                        // SgfNode2 and is not counted.
                        val move = node as? SgfNode2
                        if (move != null) {
                            if (move.isBlack()) {
                                blackCount++
                            } else if (move.isWhite()) {
                                whiteCount++
                            }
                        }

                        // The detail stores the cumulative coincidence so far. For example,
                        // blackCoincidence 5 with blackCount 4 gives 5/2/4 = 0.625.
                        val detail = HawkEyeDetail().also {
                            it.variations.addAll(variations)
                            it.policyMap = policyMap
                            it.valueMap = valueMap
                            it.leadMap = leadMap
                            it.playoutMap = playoutMap
                            it.orderMap = orderMap
                            it.bestPos = bestPos
                            // 吻合度
                            it.blackCoincidence = blackCoincidence / 2f / blackCount
                            it.whiteCoincidence = whiteCoincidence / 2f / whiteCount
                        }
                        // Keyed by the node instance. The averages set further down mutate this
                        // same object.
                        HawkEyeActions.detailMap[node] = detail

                        // Judges the next move against this node's best candidate. It is skipped
                        // when the played move is the best one or was not a candidate. winRate is
                        // next minus best: for best 0.62 and played 0.55 it is -0.07, which is at
                        // or below -0.05 and makes a slip; +0.05 or more makes a tesuji.
                        if (curNodeSelectedMove != null && nextNodeSelectedMove != null) {
                            if (curNodeSelectedMove != nextNodeSelectedMove) {
                                val winRate = nextNodeSelectedMove.mValue - curNodeSelectedMove.mValue
                                if (winRate <= -0.05) {
                                    SlipMove().also {
                                        it.color = nextNodeSelectedMove.mColor
                                        it.coordinate = nextNodeSelectedMove.mCoordinate
                                        // Numbered as the following move, and node is the position
                                        // before it. A non-SgfNode2 node gives number 1 and a null
                                        // node.
                                        it.number = (move?.moveNo ?: 0) + 1
                                        it.node = move
                                        it.value = winRate

                                        // The areas difference is filled in only when both
                                        // candidates come from Leela.
                                        if (curNodeSelectedMove is LeelaAnalyseMove && nextNodeSelectedMove is LeelaAnalyseMove) {
                                            it.areas = nextNodeSelectedMove.mAreas - curNodeSelectedMove.mAreas
                                        }
                                    }.also {
                                        // contains uses SlipMove's equals, so an entry equal to
                                        // one already listed is not added again.
                                        if (!slips.contains(it)) {
                                            slips.add(it)
                                        }
                                    }
                                } else if (winRate >= 0.05) {
                                    TesujiMove().also {
                                        it.color = nextNodeSelectedMove.mColor
                                        it.coordinate = nextNodeSelectedMove.mCoordinate
                                        it.number = (move?.moveNo ?: 0) + 1
                                        it.node = move
                                        it.value = winRate

                                        if (curNodeSelectedMove is LeelaAnalyseMove && nextNodeSelectedMove is LeelaAnalyseMove) {
                                            it.areas = nextNodeSelectedMove.mAreas - curNodeSelectedMove.mAreas
                                        }
                                    }.also {
                                        if (!tesujis.contains(it)) {
                                            tesujis.add(it)
                                        }
                                    }
                                }
                                // Separately, a lead difference of at least 2.5 either way makes
                                // its own entry, even when winRate stayed inside ±0.05. For
                                // example, best 4.0 and played 1.0 gives -3.0, a slip. Both checks
                                // can fire for the same move.
                                if (curNodeSelectedMove is LeelaAnalyseMove && nextNodeSelectedMove is LeelaAnalyseMove) {
                                    val leadLoss = nextNodeSelectedMove.mAreas - curNodeSelectedMove.mAreas
                                    if (leadLoss <= -2.5f) {
                                        SlipMove().also {
                                            it.color = nextNodeSelectedMove.mColor
                                            it.coordinate = nextNodeSelectedMove.mCoordinate
                                            it.number = (move?.moveNo ?: 0) + 1
                                            it.node = move
                                            it.value = winRate
                                            it.areas = leadLoss
                                        }.also {
                                            if (!slips.contains(it)) {
                                                slips.add(it)
                                            }
                                        }
                                    } else if (leadLoss >= 2.5f) {
                                        TesujiMove().also {
                                            it.color = nextNodeSelectedMove.mColor
                                            it.coordinate = nextNodeSelectedMove.mCoordinate
                                            it.number = (move?.moveNo ?: 0) + 1
                                            it.node = move
                                            it.value = winRate
                                            it.areas = leadLoss
                                        }.also {
                                            if (!tesujis.contains(it)) {
                                                tesujis.add(it)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The second check judges the move that led into this node, from the side
                        // that played it. That side's value after the move is taken as 1 -
                        // cur.mValue, so the change is 1 - cur - prev. For example, prev 0.60 and
                        // cur 0.45 give -0.05, a slip. A move can be judged both by this check and
                        // by the next-move check above.
                        if (curNodeSelectedMove != null && prevNodeSelectedMove != null) {
                            val winRate = 1 - curNodeSelectedMove.mValue - prevNodeSelectedMove.mValue
                            if (winRate <= -0.05) {
                                SlipMove().also {
                                    it.color = prevNodeSelectedMove.mColor
                                    // The coordinate is this node's own move, formatted, or ""
                                    // when the node is not an SgfNode2.
                                    it.coordinate = (node as? SgfNode2)?.let { c -> app.util.formatMove(c.coordinate, boardSize) } ?: ""
                                    // The entry is numbered with this node's move and points at
                                    // the node before it.
                                    it.number = move?.moveNo ?: 0
                                    it.node = move?.prevStep
                                    it.value = winRate

                                    if (curNodeSelectedMove is LeelaAnalyseMove && prevNodeSelectedMove is LeelaAnalyseMove) {
                                        // The lead is seen from the previous side: after the move
                                        // it is -cur.mAreas, so the change is -cur - prev.
                                        it.areas = -curNodeSelectedMove.mAreas - prevNodeSelectedMove.mAreas
                                    }
                                }.also {
                                    if (!slips.contains(it)) {
                                        slips.add(it)
                                    }
                                }
                            } else if (winRate >= 0.05) {
                                TesujiMove().also {
                                    it.color = prevNodeSelectedMove.mColor
                                    it.coordinate = (node as? SgfNode2)?.let { c -> app.util.formatMove(c.coordinate, boardSize) } ?: ""
                                    it.number = move?.moveNo ?: 0
                                    it.node = move?.prevStep
                                    it.value = winRate

                                    if (curNodeSelectedMove is LeelaAnalyseMove && prevNodeSelectedMove is LeelaAnalyseMove) {
                                        it.areas = -curNodeSelectedMove.mAreas - prevNodeSelectedMove.mAreas
                                    }
                                }.also {
                                    if (!tesujis.contains(it)) {
                                        tesujis.add(it)
                                    }
                                }
                            }
                            // The same ±2.5 lead test, using the previous-side formula. For
                            // example, prev 2.0 and cur 1.0 give -1 - 2 = -3, a slip.
                            if (curNodeSelectedMove is LeelaAnalyseMove && prevNodeSelectedMove is LeelaAnalyseMove) {
                                val leadLoss = -curNodeSelectedMove.mAreas - prevNodeSelectedMove.mAreas
                                if (leadLoss <= -2.5f) {
                                    SlipMove().also {
                                        it.color = prevNodeSelectedMove.mColor
                                        it.coordinate = (node as? SgfNode2)?.let { c -> app.util.formatMove(c.coordinate, boardSize) } ?: ""
                                        it.number = move?.moveNo ?: 0
                                        it.node = move?.prevStep
                                        it.value = winRate
                                        it.areas = leadLoss
                                    }.also {
                                        if (!slips.contains(it)) {
                                            slips.add(it)
                                        }
                                    }
                                } else if (leadLoss >= 2.5f) {
                                    TesujiMove().also {
                                        it.color = prevNodeSelectedMove.mColor
                                        it.coordinate = (node as? SgfNode2)?.let { c -> app.util.formatMove(c.coordinate, boardSize) } ?: ""
                                        it.number = move?.moveNo ?: 0
                                        it.node = move?.prevStep
                                        it.value = winRate
                                        it.areas = leadLoss
                                    }.also {
                                        if (!tesujis.contains(it)) {
                                            tesujis.add(it)
                                        }
                                    }
                                }
                            }
                        }

                        // Only one branch runs per node. If a different, analysed next move exists
                        // and both candidates are Leela, the next-minus-best lead change goes to
                        // the side of the best candidate's colour. Otherwise, when both cur and
                        // prev are Leela, the previous-side change is used.
                        if (curNodeSelectedMove != null && nextNodeSelectedMove != null && curNodeSelectedMove != nextNodeSelectedMove
                            && curNodeSelectedMove is LeelaAnalyseMove && nextNodeSelectedMove is LeelaAnalyseMove
                        ) {
                            val leadLoss = nextNodeSelectedMove.mAreas - curNodeSelectedMove.mAreas
                            if (curNodeSelectedMove.isBlack()) {
                                blackSlip += leadLoss
                            } else {
                                whiteSlip += leadLoss
                            }
                        } else if (curNodeSelectedMove is LeelaAnalyseMove && prevNodeSelectedMove is LeelaAnalyseMove) {
                            val leadLoss = -curNodeSelectedMove.mAreas - prevNodeSelectedMove.mAreas
                            // A white best candidate means black moved into this position, so that
                            // loss goes to blackSlip.
                            if (curNodeSelectedMove.isWhite()) {
                                blackSlip += leadLoss
                            } else {
                                whiteSlip += leadLoss
                            }
                        }

                        // 黑/白方平均目差损失
                        detail.blackAverageLeadLoss = blackSlip / blackCount
                        detail.whiteAverageLeadLoss = whiteSlip / whiteCount

                        // Reached only for nodes with analysis data, which is what lets gaps be
                        // bridged.
                        prevNodeSelectedMove = curNodeSelectedMove
                    }
                }
            }
            // The shared lists are cleared before refilling, so opening a game again does not pile
            // up entries. Each list is sorted by its comparator.
            HawkEyeActions.slips.clear()
            HawkEyeActions.slips.addAll(slips.sortedWith(SlipMoveComparator()))
            HawkEyeActions.tesujis.clear()
            HawkEyeActions.tesujis.addAll(tesujis.sortedWith(TesujiMoveComparator()))

            // The hash table is loaded and synced into the play facade before the game is opened.
            val zobristHash = chess.ChessUtils.loadZobrist(this@HawkEyeDetailActivity)
            // 同步局面哈希
            gameFacade.playFacade.syncHash(zobristHash)
            runOnUiThread {
                // 打开新棋谱
                gameFacade.openGame(loadResult.first, loadResult.second)
                hideLoading()
            }
        }
    }

    /**
     * In landscape, content sits on the left, with the title bar to its right and the operate
     * panel below the title bar on the same right side. In portrait, title, content and operate
     * are stacked. Passing 0 as the anchor clears that rule. Any other orientation value leaves
     * the params unchanged.
     */
    fun applyOrientationLayout(config: Configuration) {
        val titleBarParams = titleBar.layoutParams as RelativeLayout.LayoutParams
        val contentPanelParams = contentPanel.layoutParams as RelativeLayout.LayoutParams
        val operatePanelParams = operatePanel.layoutParams as RelativeLayout.LayoutParams
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBarParams.addRule(RelativeLayout.RIGHT_OF, R.id.content_panel)
            contentPanelParams.addRule(RelativeLayout.BELOW, 0)
            operatePanelParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            operatePanelParams.addRule(RelativeLayout.RIGHT_OF, R.id.content_panel)
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBarParams.addRule(RelativeLayout.RIGHT_OF, 0)
            contentPanelParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            operatePanelParams.addRule(RelativeLayout.BELOW, R.id.content_panel)
            operatePanelParams.addRule(RelativeLayout.RIGHT_OF, 0)
        }
        // Assigning the params back makes each view lay out again with the new rules.
        titleBar.layoutParams = titleBarParams
        contentPanel.layoutParams = contentPanelParams
        operatePanel.layoutParams = operatePanelParams
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the panel arrangement for the new orientation.
        applyOrientationLayout(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放占用的资源
        gameFacade.release()
    }

    companion object {
        @JvmField
        val tabTitles = intArrayOf(
            R.string.tab_title_move_tree,
            R.string.tab_title_winning_trend,
            R.string.tab_title_variations,
            R.string.tab_title_slips,
            R.string.tab_title_tesujis,
            R.string.tab_title_coincidence,
        )
    }
}
