/*
 * Shows a game analysis report in a split screen, with the board on one side and seven swipeable
 * tab pages on the other. Every presenter shares one GameController, which onCreate builds first.
 * onCreate then binds each presenter to its inflated views, registers the presenters on the
 * controller as listeners, and starts background loading on the IO dispatcher.
 * applyOrientationLayout rearranges the split, its handle and the title bar whenever orientation
 * changes, restoring a saved pane size per screen size. Volume keys step through moves, and back
 * closes a fragment in the current game's activity before finishing this one.
 */
package cn.garlavik.aq.module.hawkeye

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.PerformanceChart
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.aq.view.SimilarOverallChart
import cn.garlavik.aq.view.SimilarStageChart
import cn.garlavik.aq.view.SplitView
import cn.garlavik.aq.view.WinrateBar
import cn.garlavik.lib.go.board.BoardView
import cn.garlavik.lib.go.tree.MoveTreeView
import cn.garlavik.lib.go.view.HeatMapView

import com.bumptech.glide.e_2

import app.base.BaseActivity
import app.analysis.binding.ActionLambda
import app.board2.BoardViewBinder
import app.board2.FilePanel
import app.compare.MultiListener
import app.download3.DownloadHelper
import app.forecast.AppUtils as ForecastAppUtils
import fragments.FragmentUtils
import app.game.ui.BoardPresenter
import app.game.ui.LongPressSeekHandler
import app.game.ui.ScorePanelController
import app.game.ui.TrendFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.pager.ViewListPagerAdapter
import app.board.HoldStartListener
import app.board.PlaybackControls
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.recycler.items.RecyclerSetup
import app.review.ControlButtonListener
import app.review.GameInfoPresenter
import app.review.GameMenuAction
import app.review.GameViewClickHandler
import app.review.HeatMapPresenter
import app.review.SlipMoveHeader
import app.review.AnalyseMoveHeader
import app.review.OverviewPresenter
import app.review.PlaybackTask
import app.review.RadioChangeListener
import app.review.SimilarAnalysisView
import app.review.SimilarityTabListener
import app.review.SlipMovesView
import app.review.TouchStopListener
import app.review.VariationPresenter
import app.review.VariationTouchListener
import app.game.SgfNode2
import app.state2.GameHolder
import app.photocount.handlers.PhotoTabAdapter
import app.tasks.BackgroundInitLambda
import app.ui.ScoreManager
import app.util.dpToPx

/**
 * Every lateinit field below is assigned in onCreate, so reading one before onCreate runs throws
 * UninitializedPropertyAccessException.
 */
class HawkEyeReportActivity : BaseActivity() {
    
    lateinit var rootView: RelativeLayout
    lateinit var titleBar: RelativeLayout
    lateinit var splitView: SplitView
    lateinit var primaryContent: RelativeLayout
    lateinit var secondaryContent: RelativeLayout
    lateinit var operatePanel: RelativeLayout
    lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager
    lateinit var gameFacade: GameController
    lateinit var segmentOfInfoBar: GameInfoPresenter
    lateinit var segmentOfToolbar: PlaybackControls
    lateinit var segmentOfGame: BoardPresenter
    lateinit var segmentOfBoard: BoardViewBinder
    lateinit var segmentOfHeatMap: HeatMapPresenter
    lateinit var segmentOfTerrainMap: ScorePanelController
    lateinit var segmentOfTrend: TrendFragment
    lateinit var segmentOfVariation: VariationPresenter
    lateinit var segmentOfSlip: SlipMovesView
    lateinit var segmentOfSimilar: SimilarAnalysisView
    /**
     * A second HeatMapPresenter, built with 1 instead of 0; onCreate gives its heatMapView the
     * performance chart view rather than a heat map.
     */
    lateinit var segmentOfPerform: HeatMapPresenter
    lateinit var segmentOfOverview: OverviewPresenter

    companion object {

        /**
         * Seven tab title strings, in the same order as the pages onCreate adds to the pager
         * (game, trend, variation, slip, similar, perform, overview). Reordering pages without
         * this array would mismatch titles and content.
         */
        @JvmField
        val tabTitles = intArrayOf(
                R.string.tab_title_game,
                R.string.tab_title_trend,
                R.string.tab_title_variation,
                R.string.tab_title_slip,
                R.string.tab_title_similar,
                R.string.tab_title_perform,
                R.string.tab_title_overview
        )
    }
    
    /**
     * Order matters here: setContentView precedes every findViewById, the controller exists before
     * any presenter that takes it, and listeners are registered only after all views are bound, so
     * a callback never meets an unassigned lateinit view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hawk_eye_report)

        gameFacade = GameController(null)
        // Inside apply, assignments go to the presenter's fields. Each GameViewClickHandler index
        // (0 to 3) tells that handler which of the four views was clicked.
        segmentOfInfoBar = GameInfoPresenter(this, gameFacade).apply {
            e_2.b(activity.findViewById<View>(R.id.player_layout), GameViewClickHandler(this, 0))
            e_2.b(activity.findViewById<ImageView>(R.id.back), GameViewClickHandler(this, 1))
            titleView = activity.findViewById<TextView>(R.id.title)
            e_2.b(titleView, GameViewClickHandler(this, 2))
            titleView.setText(R.string.hawk_eye_report)
            winrateBarTip = activity.findViewById<TextView>(R.id.winning_bar_tip)
            winrateBar = activity.findViewById<WinrateBar>(R.id.winning_bar)
            e_2.b(winrateBar, GameViewClickHandler(this, 3))
            blackNameView = activity.findViewById<TextView>(R.id.black_name)
            whiteNameView = activity.findViewById<TextView>(R.id.white_name)
            blackCaptureView = activity.findViewById<TextView>(R.id.black_capture)
            whiteCaptureView = activity.findViewById<TextView>(R.id.white_capture)
            // The winrate change threshold defaults to 15 when no preference is stored.
            winrateBar.changeThreshold = PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15)
        }
        segmentOfGame = BoardPresenter(this, gameFacade, 1)
        // The FilePanel is kept in no field; its path points at the game presenter, and menu
        // buttons are told apart by GameMenuAction indices 0 to 4.
        FilePanel(this, gameFacade).apply {
            path = segmentOfGame
            e_2.c(activity.findViewById<ImageView>(R.id.settings), GameMenuAction(this, 0), 7)
            e_2.c(activity.findViewById<ImageView>(R.id.duel), GameMenuAction(this, 1), 7)
            e_2.c(activity.findViewById<ImageView>(R.id.share), GameMenuAction(this, 2), 7)
            e_2.c(activity.findViewById<ImageView>(R.id.save), GameMenuAction(this, 3), 7)
            e_2.c(activity.findViewById<ImageView>(R.id.down), GameMenuAction(this, 4), 7)
        }
        segmentOfBoard = BoardViewBinder(this, gameFacade, 1).apply {
            boardView = activity.findViewById<BoardView>(R.id.board)
            e_2.t(boardView, null, null, null, null, LongPressSeekHandler(this, 1), 60)
            // Runs only after boardView is assigned, so the display settings have a view to act
            // on.
            refreshDisplaySettings()
        }
        segmentOfHeatMap = HeatMapPresenter(this, gameFacade, 0).apply {
            heatMapView = activity.findViewById<HeatMapView>(R.id.heat_map)
            // Settings are loaded after heatMapView is set, for the same reason as the board
            // above.
            loadHeatMapSettings()
        }
        // The controller comes before the activity here, the reverse of the other constructors.
        // The score panel starts inactive.
        segmentOfTerrainMap = ScorePanelController(gameFacade, this).apply {
            active = false
        }
        segmentOfToolbar = PlaybackControls(this, gameFacade).apply {
            e_2.c(activity.findViewById<ImageView>(R.id.first), ControlButtonListener(this, 0), 7)
            e_2.c(activity.findViewById<ImageView>(R.id.last), ControlButtonListener(this, 2), 7)
            // Each of the undo and redo buttons gets its own pressed flag, holding slot,
            // PlaybackTask and main-looper Handler, shared by its touch-stop and hold-start
            // listeners. Holding one button therefore never changes the other's state, and posted
            // tasks run on the UI thread.
            val prevPressed = Ref.BooleanRef()
            val prevHolding = Ref.ObjectRef<Any?>()
            val prevTask = PlaybackTask(prevPressed, this, 0)
            val prevHandler = Handler(Looper.getMainLooper())
            btnPrev = activity.findViewById<ImageView>(R.id.undo)
            e_2.t(btnPrev, ControlButtonListener(this, 3), null, null,
                    TouchStopListener(prevPressed, prevHolding, this, 0),
                    HoldStartListener(prevPressed, prevHolding, this, prevHandler, prevTask, 7), 24)
            val nextPressed = Ref.BooleanRef()
            val nextHolding = Ref.ObjectRef<Any?>()
            val nextTask = PlaybackTask(nextPressed, this, 1)
            val nextHandler = Handler(Looper.getMainLooper())
            btnNext = activity.findViewById<ImageView>(R.id.redo)
            e_2.t(btnNext, ControlButtonListener(this, 4), null, null,
                    TouchStopListener(nextPressed, nextHolding, this, 1),
                    HoldStartListener(nextPressed, nextHolding, this, nextHandler, nextTask, 6), 24)
            // ControlButtonListener indices: first 0, try_play 1, last 2, undo 3, redo 4.
            e_2.c(activity.findViewById<ImageView>(R.id.try_play), ControlButtonListener(this, 1), 7)
        }

        segmentOfTrend = TrendFragment(gameFacade, this)
        segmentOfVariation = VariationPresenter(this, gameFacade)
        segmentOfSlip = SlipMovesView(this, gameFacade).apply {
            // Must be set before the slip page is inflated below, where a header is added to this
            // same list.
            moveListView = ForecastAppUtils.emptyResultList()
        }
        segmentOfSimilar = SimilarAnalysisView(this, gameFacade)
        segmentOfPerform = HeatMapPresenter(this, gameFacade, 1)
        segmentOfOverview = OverviewPresenter(this, gameFacade)
        
        rootView = findViewById(R.id.root)
        titleBar = findViewById(R.id.title_bar)
        splitView = findViewById<SplitView>(R.id.split).apply {
            setMinSecondaryContentSize(resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))
        }
        primaryContent = findViewById(R.id.primary_content)
        secondaryContent = findViewById(R.id.secondary_content)
        findViewById<RelativeLayout>(R.id.content_panel)
        operatePanel = findViewById(R.id.operate_panel)
        magicIndicator = findViewById(R.id.tab)
        magicIndicator.navigator = CommonNavigator(this).apply {
            adapter = PhotoTabAdapter(this@HawkEyeReportActivity, 4)
        }
        // Each page is built inside with(presenter).apply. findViewById resolves against the
        // inflated page, which is the innermost receiver. Fields such as auxView or recyclerView
        // land on the presenter, since View has no such members. The presenters then own their
        // page views.
        viewPager = findViewById<ViewPager>(R.id.pager).apply {
            val viewList = java.util.ArrayList<View>()
            viewList.add(with(segmentOfGame) {
                androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.vw_tab_hawk_eye_game, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate").apply {
                    auxView = findViewById<HorizontalScrollView>(R.id.scroll)
                    mainView = findViewById<MoveTreeView>(R.id.tree).apply {
                        setClickSgfNodeListener(MultiListener(26, segmentOfGame))
                    }
                    panelView = findViewById<TextView>(R.id.text).apply {
                        // LinkMovementMethod makes links inside this text clickable.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            })
            viewList.add(segmentOfTrend.createView())
            viewList.add(with(segmentOfVariation) {
                androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.vw_tab_variation, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate").apply {
                    recyclerView = findViewById<RecyclerViewEx>(R.id.list).apply {
                        RecyclerSetup.bindRecyclerView(this, ActionLambda(24, segmentOfVariation))
                    }
                    // Added after recyclerView is assigned, so the listener attaches to the bound
                    // list.
                    recyclerView.addOnItemTouchListener(VariationTouchListener(segmentOfVariation))
                    nodeList.addHeader(AnalyseMoveHeader())
                }
            })
            viewList.add(with(segmentOfSlip) {
                androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.vw_tab_hawk_eye_slip, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate").apply {
                    // Both filter groups report to the slip presenter, told apart by index 0
                    // (color) or 1 (data).
                    groupOfColor = findViewById<RadioGroup>(R.id.color_filter).apply {
                        setOnCheckedChangeListener(RadioChangeListener(segmentOfSlip, 0))
                    }
                    groupOfData = findViewById<RadioGroup>(R.id.data_filter).apply {
                        setOnCheckedChangeListener(RadioChangeListener(segmentOfSlip, 1))
                    }
                    findViewById<RecyclerViewEx>(R.id.list).apply {
                        RecyclerSetup.bindRecyclerView(this, ActionLambda(23, segmentOfSlip))
                    }
                    moveListView.addHeader(SlipMoveHeader())
                }
            })
            viewList.add(with(segmentOfSimilar) {
                androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.vw_tab_hawk_eye_similar, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate").apply {
                    descOfSimilar = findViewById<TextView>(R.id.desc).apply {
                        e_2.b(this, ActionLambda(22, segmentOfSimilar))
                    }
                    // The similarity description is shown unless the preference is explicitly
                    // false; absent means visible.
                    if (PreferenceUtil.prefs.getBoolean("KEY_SHOW_AI_SIMILARITY_DESC", true)) {
                        descOfSimilar.visibility = View.VISIBLE
                    } else {
                        descOfSimilar.visibility = View.GONE
                    }
                    chartOfSimilarOverall = findViewById<SimilarOverallChart>(R.id.similar_overall_chart).apply {
                        setOnChartValueSelectedListener(DownloadHelper(7, segmentOfSimilar))
                    }
                    chartOfSimilarStage = findViewById<SimilarStageChart>(R.id.similar_stage_chart)
                    titleOfSimilar = findViewById<TextView>(R.id.title)
                    // The stage filter is kept in no field; SimilarityTabListener index 0 marks
                    // stage changes and 1 marks data filter changes.
                    findViewById<RadioGroup>(R.id.stage_filter).apply {
                        setOnCheckedChangeListener(SimilarityTabListener(segmentOfSimilar, 0))
                    }
                    groupOfData = findViewById<RadioGroup>(R.id.data_filter).apply {
                        setOnCheckedChangeListener(SimilarityTabListener(segmentOfSimilar, 1))
                    }
                }
            })
            viewList.add(with(segmentOfPerform) {
                androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.vw_tab_hawk_eye_perform, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate").apply {
                    heatMapView = findViewById<PerformanceChart>(R.id.performance_chart)
                }
            })
            viewList.add(with(segmentOfOverview) {
                androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.vw_tab_hawk_eye_overview, null, false,
                        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate").apply {
                    overviewText = findViewById<TextView>(R.id.overview)
                }
            })
            adapter = ViewListPagerAdapter(viewList)
            // With the limit equal to the page count (7), ViewPager keeps every page attached.
            // Views held by background listeners are not destroyed when swiping away.
            offscreenPageLimit = viewList.size
            // Links indicator taps and pager scrolling so the two stay on the same tab.
            ViewPagerHelper.bind(magicIndicator, this)
        }

        // onConfigurationChanged only fires on later changes, so the starting orientation is
        // applied here once.
        applyOrientationLayout(resources.configuration)
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false))

        // The info bar is registered in three roles (info bar, move listener, trend listener). The
        // game presenter receives both move and edit-mode events.
        gameFacade.addInfoBar(segmentOfInfoBar)
        gameFacade.gameState.searchTree = segmentOfBoard
        gameFacade.gameState.gameRecord = segmentOfHeatMap
        gameFacade.gameState.boardState = segmentOfTerrainMap
        gameFacade.addMoveListener(segmentOfInfoBar)
        gameFacade.addMoveListener(segmentOfGame)
        gameFacade.addEditModeListener(segmentOfGame)
        gameFacade.addGameStateListener(segmentOfSlip)
        gameFacade.addGameStateListener(segmentOfOverview)
        gameFacade.addTrendListener(segmentOfInfoBar)
        gameFacade.addTrendListener(segmentOfSimilar)
        gameFacade.addTrendListener(segmentOfHeatMap)
        gameFacade.addTrendListener(segmentOfTrend)
        gameFacade.addTrendListener(segmentOfVariation)
        gameFacade.addTrendListener(segmentOfPerform)
        // launch is called on the activity itself, so BaseActivity must be a CoroutineScope. The
        // block runs off the main thread.
        launch(Dispatchers.IO, block = BackgroundInitLambda(this, null, 6) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    // Called on the UI thread once the report's game is loaded: closes the loading dialog.
    fun refreshReport() {
        dismissProgressDialog()
    }

    /**
     * Pane sizes are saved under keys built from the full display size, e.g.
     * KEY_CONTENT_WIDTH_1080x2340. Width and height swap on rotation, so landscape and portrait
     * read different keys. A missing value (0) falls back to WRAP_CONTENT.
     */
    fun applyOrientationLayout(configuration: Configuration) {
        val windowWidth = Resources.getSystem().displayMetrics.widthPixels
        val windowHeight = Resources.getSystem().displayMetrics.heightPixels
        val contentWidth = PreferenceUtil.getInt("KEY_CONTENT_WIDTH_" + windowWidth + "x" + windowHeight, 0)
        val contentHeight = PreferenceUtil.getInt("KEY_CONTENT_HEIGHT_" + Resources.getSystem().displayMetrics.widthPixels + "x" + Resources.getSystem().displayMetrics.heightPixels, 0)
        // All five layout-param objects are edited in place and reassigned at the end, so both
        // branches only adjust rules and sizes.
        val rlParams = splitView.layoutParams as RelativeLayout.LayoutParams
        val llParams = splitView.getHandle().layoutParams as LinearLayout.LayoutParams
        val handleLineParams = findViewById<ImageView>(R.id.handle_line).layoutParams as RelativeLayout.LayoutParams
        val rlParams2 = primaryContent.layoutParams as LinearLayout.LayoutParams
        val operateLayoutParams = operatePanel.layoutParams as RelativeLayout.LayoutParams
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.splitView.setOrientation(LinearLayout.HORIZONTAL)
            // Passing 0 as the anchor clears the BELOW rule, letting the horizontal split start at
            // the top.
            rlParams.addRule(RelativeLayout.BELOW, 0)
            // A 10dp handle spans the full height, with a 1dp line on its end edge, giving a
            // vertical divider between side-by-side panes.
            llParams.width = dpToPx(10)
            llParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            handleLineParams.width = dpToPx(1)
            handleLineParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            handleLineParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            handleLineParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_v)
            // The primary pane width comes from the saved landscape value, e.g. 1400 px when
            // KEY_CONTENT_WIDTH_2340x1080 is 1400, or wraps its content when nothing is saved.
            rlParams2.width = if ((contentWidth > 0)) contentWidth else (ViewGroup.LayoutParams.WRAP_CONTENT)
            rlParams2.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The parent check makes repeated calls harmless: adding a view that already has a
            // parent would throw IllegalStateException.
            if (titleBar.getParent() == rootView) {
                rootView.removeView(titleBar)
                secondaryContent.addView(titleBar)
            }
            // The title bar now sits inside the secondary pane, so the operate panel is placed
            // below it there.
            operateLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.splitView.setOrientation(LinearLayout.VERTICAL)
            // In portrait the title bar goes back to the root, and the whole split sits below it.
            rlParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            llParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            llParams.height = dpToPx(10)
            handleLineParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            handleLineParams.height = dpToPx(1)
            handleLineParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            handleLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_h)
            rlParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The saved portrait height is used, e.g. KEY_CONTENT_HEIGHT_1080x2340, else
            // WRAP_CONTENT.
            rlParams2.height = if ((contentHeight > 0)) contentHeight else (ViewGroup.LayoutParams.WRAP_CONTENT)
            if (titleBar.getParent() == secondaryContent) {
                secondaryContent.removeView(titleBar)
                rootView.addView(titleBar)
            }
            // Clearing the anchor pins the operate panel to the top, since the title bar has left
            // the secondary pane.
            operateLayoutParams.addRule(RelativeLayout.BELOW, 0)
        }

        // Reassigning the params makes each view request a new layout with the changed values. For
        // an orientation that is neither landscape nor portrait, the unchanged params are simply
        // reapplied.
        this.splitView.setLayoutParams(rlParams)
        this.splitView.getHandle().setLayoutParams(llParams)
        primaryContent.setLayoutParams(rlParams2)
        operatePanel.setLayoutParams(operateLayoutParams)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The same layout routine as at creation runs with the new orientation.
        applyOrientationLayout(newConfig)
    }
    
    override fun onResume() {
        super.onResume()
        
        // Read on every resume, so a theme changed in settings shows on return. 1 is the default;
        // any value other than 1 to 3 uses a solid color, defaulting to R.color.background.
        val bg = PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)
        when (bg) {
            1 -> primaryContent.setBackgroundResource(R.drawable.tile_tatami)
            2 -> primaryContent.setBackgroundResource(R.drawable.tile_ocean)
            3 -> primaryContent.setBackgroundResource(R.drawable.tile_mat)
            else -> primaryContent.setBackgroundColor(PreferenceUtil.getInt("KEY_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)))
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Clears score state and the shared controller's game, so nothing from this report remains
        // after the activity ends.
        ScoreManager.reset()
        gameFacade.resetGame()
    }
    
    override fun onBackPressed() {
        // Checks the fragment container of the activity returned by GameHolder, not of this
        // activity. A fragment found there is removed with slide animations and the back press
        // stops.
        val activity = GameHolder.currentGame()
        var handled = false
        if (activity != null) {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal proceed even if that activity has
                // already saved its state, instead of throwing.
                FragmentUtils.beginTransaction(activity, R.anim.slide_in_right, R.anim.slide_out_right,
                        R.anim.slide_in_right, R.anim.slide_out_right)
                        .remove(fragment).commitAllowingStateLoss()
                handled = true
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the preference is on (the default), volume up and down step back and forward
        // through moves. The returned flag reports whether the key was consumed, and super is
        // skipped for these keys.
        if (PreferenceUtil.prefs.getBoolean("KEY_MONITOR_VOLUME_KEY", true)) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    return (segmentOfToolbar.getData() as GameController).tryUndo()
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    return (segmentOfToolbar.getData() as GameController).branchEditor.advanceToNextMove()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 with result data is handled; resultCode is not checked. The branch is
        // deleted only when the extra is an SgfNode2, and anything else is ignored.
        if (requestCode == 101 && data != null) {
            val node = data.getSerializableExtra("KEY_VARIATION_NODE")
            if (node is SgfNode2) {
                gameFacade.deleteBranch(node)
            }
        }
    }
}
