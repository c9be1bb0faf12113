/*
 * Sets up a screen where two engines play each other, and keeps its split layout in step with
 * screen orientation. onCreate reads a CynoNexConfig from the intent, copies its black-side values
 * into a GameConfig and builds one GameController, which every panel presenter is then given. Each
 * presenter is either added to that controller as a listener or stored in one of its gameState
 * fields. adjustLayoutForOrientation reads the split view, content panes, operate panel and title
 * bar, so it can only run after onCreate has looked them up. onDestroy stops speech output, resets
 * the score manager and resets the game.
 */
package cn.garlavik.aq.module.cynonex

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.analysis.binding.ActionLambda
import app.base.BaseActivity
import app.board.BoardPresenter
import app.board.SgfMoveTreePage
import app.board2.BoardViewBinder
import app.board2.CynoNexPresenter
import app.board2.FileBarClickListener
import app.board2.FilePanel
import app.game.ui.GameInfoView
import app.board2.CynoNexClickListener
import app.cynonex.DuelConfigSyncListener
import app.cynonex.DuelExitAction
import fragments.FragmentUtils
import app.game.ui.HeatMapPresenter
import app.game.ui.RoomModule
import app.game.ui.ScorePanelController
import app.game.ui.TrendFragment
import app.game.ui.VariationFragment
import indicator.MagicIndicatorPageListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.pager.ViewListPagerAdapter
import app.photocount.handlers.PhotoTabAdapter
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.state2.GameHolder
import app.tasks.BackgroundInitLambda
import app.ui.ScoreManager
import app.ui.TtsSpeaker
import app.util.dpToPx
import cn.garlavik.aq.core.GameConfig
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.SplitView
import cn.garlavik.aq.view.WinrateBar
import cn.garlavik.lib.base.util.InflateUtil
import cn.garlavik.lib.go.board.BoardView
import cn.garlavik.lib.go.tree.MoveTreeView
import cn.garlavik.lib.go.view.HeatMapView
import com.bumptech.glide.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator

class CynoNexActivity : BaseActivity() {

    companion object {

        /**
         * Four string resource ids, listed in the same order as the four pages onCreate adds to
         * the ViewPager: game, trend, variation and log.
         */
        @JvmField
        val TAB_TITLES = intArrayOf(R.string.tab_title_game, R.string.tab_title_trend, R.string.tab_title_variation, R.string.tab_title_log)
    }

    /**
     * Assigned first in onCreate, either from the "KEY_CONFIG" extra or as a default instance, so
     * it is never left unset once creation returns.
     */
    lateinit var cynoNexConfig: CynoNexConfig

    /**
     * The single controller shared by every segment; it is built in onCreate and reset in
     * onDestroy.
     */
    lateinit var gameFacade: GameController

    lateinit var rootView: RelativeLayout

    /**
     * Moved at run time between rootView in portrait and secondaryContent in landscape.
     */
    lateinit var titleBar: RelativeLayout

    lateinit var splitView: SplitView

    // 左侧内容视图
    lateinit var primaryContent: RelativeLayout

    // 右侧内容视图
    lateinit var secondaryContent: RelativeLayout

    /**
     * Its BELOW rule is set to the title bar in landscape and cleared in portrait.
     */
    lateinit var operatePanel: RelativeLayout

    lateinit var magicIndicator: MagicIndicator

    lateinit var viewPager: ViewPager

    // 对弈信息面板
    lateinit var segmentOfInfoBar: GameInfoView

    // 对弈棋盘
    lateinit var segmentOfBoard: BoardViewBinder

    lateinit var segmentOfHeatMap: HeatMapPresenter

    lateinit var segmentOfTerrainMap: ScorePanelController

    // 工具栏
    lateinit var segmentOfToolbar: BoardPresenter

    // 分支树
    lateinit var segmentOfMoveTree: SgfMoveTreePage

    // 胜率趋势
    lateinit var segmentOfTrend: TrendFragment

    // 变化聚类
    lateinit var segmentOfVariation: VariationFragment

    // 日志
    lateinit var segmentOfLog: RoomModule

    lateinit var segmentOfPlayers: CynoNexPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_engines_duel)

        // The safe cast gives null for a missing extra or one of another type, and the elvis then
        // falls back to a default config, so later reads need no null checks.
        cynoNexConfig = intent.getSerializableExtra("KEY_CONFIG") as? CynoNexConfig
            ?: CynoNexConfig()

        val config = GameConfig()
        config.mPlayModeConfig.apply {
            // 修改配置为引擎互弈模式
            mGameType = 3
            mPlayMode = 1
            // 修改黑引擎配置
            mMaxThinkTime = cynoNexConfig.blackMaxThinkTime
            mMinPlayInterval = cynoNexConfig.blackMinPlayInterval
            mMaxFirstPlayout = cynoNexConfig.blackMaxFirstPo
            mMaxTotalPlayout = cynoNexConfig.blackMaxTotalPo
            mBadMoveFixEnable = cynoNexConfig.blackPatch
            mDoNotResign = !cynoNexConfig.allowResign
            mStyle = cynoNexConfig.blackStyle
        }
        // Built after the apply block, so the controller receives the already edited play mode
        // values.
        gameFacade = GameController(config)
        gameFacade.gameState.apply {
            isModified = true
            // 需要显示热力图
            isFinished = cynoNexConfig.showHeatMap
        }

        // 初始化面板 ----------------
        segmentOfPlayers = CynoNexPresenter(this, gameFacade, cynoNexConfig)

        // 初始化对弈信息栏
        segmentOfInfoBar = GameInfoView(this, gameFacade).apply {
            // 绑定点击事件并查找信息栏中的视图
            e_2.b(activity.findViewById<View>(R.id.player_layout), CynoNexClickListener(this, 0))
            val btnBack = activity.findViewById<ImageView>(R.id.back)
            e_2.b(btnBack, CynoNexClickListener(this, 1))
            titleView = activity.findViewById<TextView>(R.id.title)
            e_2.b(titleView, CynoNexClickListener(this, 2))
            titleView.setText(R.string.menu_engines_duel)
            winrateBarTip = activity.findViewById<TextView>(R.id.winning_bar_tip)
            winrateBar = activity.findViewById<WinrateBar>(R.id.winning_bar)
            e_2.b(winrateBar, CynoNexClickListener(this, 3))
            blackNameView = activity.findViewById<TextView>(R.id.black_name)
            whiteNameView = activity.findViewById<TextView>(R.id.white_name)
            blackCaptureView = activity.findViewById<TextView>(R.id.black_capture)
            whiteCaptureView = activity.findViewById<TextView>(R.id.white_capture)
            blackTimeView = activity.findViewById<TextView>(R.id.black_time)
            whiteTimeView = activity.findViewById<TextView>(R.id.white_time)
            // Uses 15 when the preference has never been saved.
            winrateBar.changeThreshold = PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15)
        }

        // 初始化文件操作栏
        FilePanel(this, gameFacade).apply {
            val btnSettings = activity.findViewById<ImageView>(R.id.settings)
            e_2.c(btnSettings, FileBarClickListener(this, 0), 7)
            btnHawkEye = activity.findViewById<ImageView>(R.id.hawk)
            e_2.c(btnHawkEye, FileBarClickListener(this, 1), 7)
            (btnHawkEye as ImageView).visibility = View.GONE
            val btnShare = activity.findViewById<ImageView>(R.id.share)
            e_2.c(btnShare, FileBarClickListener(this, 2), 7)
            val btnSave = activity.findViewById<ImageView>(R.id.save)
            e_2.c(btnSave, FileBarClickListener(this, 3), 7)
        }

        // 初始化棋盘
        segmentOfBoard = BoardViewBinder(this, gameFacade, 0).apply {
            boardView = activity.findViewById<BoardView>(R.id.board)
            applyDisplaySettings()
        }

        // 初始化热力图
        segmentOfHeatMap = HeatMapPresenter(gameFacade, this)

        // 初始化形势图
        segmentOfTerrainMap = ScorePanelController(gameFacade, this)

        // 初始化工具栏
        segmentOfToolbar = BoardPresenter(this, gameFacade, 2).apply {
            boardView = activity.findViewById<ImageView>(R.id.eye)
            e_2.c(boardView, ActionLambda(15, this), 7)
            heatMapView = activity.findViewById<HeatMapView>(R.id.heat_map)
        }

        // 初始化分支树
        segmentOfMoveTree = SgfMoveTreePage(this, gameFacade, 1)

        // 初始化胜率趋势图
        segmentOfTrend = TrendFragment(gameFacade, this)
        segmentOfTrend.includeAll = false

        // 初始化变化聚类
        segmentOfVariation = VariationFragment(gameFacade, this)

        // 初始化日志
        segmentOfLog = RoomModule(gameFacade, this)

        // 初始化布局 ----------------
        rootView = findViewById(R.id.root)
        titleBar = findViewById(R.id.title_bar)
        splitView = findViewById<SplitView>(R.id.split).apply {
            // The secondary pane's minimum size comes from a dimension resource, so it scales with
            // screen density.
            setMinSecondaryContentSize(resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))
        }
        primaryContent = findViewById(R.id.primary_content)
        secondaryContent = findViewById(R.id.secondary_content)
        findViewById<RelativeLayout>(R.id.content_panel)
        operatePanel = findViewById(R.id.operate_panel)

        magicIndicator = findViewById(R.id.tab)
        val navigator = CommonNavigator(this)
        navigator.setAdapter(PhotoTabAdapter(this, 2))
        magicIndicator.setNavigator(navigator)

        viewPager = findViewById(R.id.pager)
        val pageViewList = ArrayList<View>()
        // The game page is inflated without a parent. Its scroll view and tree view are handed to
        // the move tree segment before the page is added to the list.
        val torsoView = InflateUtil.inflate<View>(segmentOfMoveTree.activity, R.layout.vw_tab_engines_duel_game, null, false)
        segmentOfMoveTree.scrollView = torsoView.findViewById<HorizontalScrollView>(R.id.scroll)
        segmentOfMoveTree.moveTreeView = torsoView.findViewById<MoveTreeView>(R.id.tree)
        // The order of these adds sets the page index: 0 is the move tree, 1 trend, 2 variation, 3
        // log.
        pageViewList.add(torsoView)
        pageViewList.add(segmentOfTrend.createView())
        pageViewList.add(segmentOfVariation.createView())
        pageViewList.add(segmentOfLog.createView())
        viewPager.adapter = ViewListPagerAdapter(pageViewList)
        // A limit equal to the page count keeps every page built. The move tree, trend, variation
        // and log views keep receiving game updates while off screen.
        viewPager.offscreenPageLimit = pageViewList.size
        viewPager.addOnPageChangeListener(MagicIndicatorPageListener(magicIndicator))

        val configuration = resources.configuration
        // Applies the layout once for the current orientation. onConfigurationChanged only covers
        // later changes.
        adjustLayoutForOrientation(configuration)
        // Status bar hiding follows a preference that defaults to false.
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false))

        // 添加监听，显示提示信息
        gameFacade.apply {
            // The info bar is registered three ways: as info bar, trend listener and move
            // listener. The other segments go into single gameState fields, so each assignment
            // replaces whatever object the field held before.
            addInfoBar(segmentOfInfoBar)
            gameState.searchTree = segmentOfBoard
            gameState.gameRecord = segmentOfHeatMap
            gameState.boardState = segmentOfTerrainMap
            gameState.searchResult = segmentOfToolbar
            addTrendListener(segmentOfInfoBar)
            addTrendListener(segmentOfTrend)
            gameState.scoreInfo = segmentOfVariation
            gameState.roomCallbacks = segmentOfLog
            addMoveListener(segmentOfInfoBar)
            addMoveListener(DuelConfigSyncListener(this@CynoNexActivity))
        }

        // Starts background setup on Dispatchers.IO. This is the last step of onCreate, so every
        // segment is already registered with gameFacade when it begins.
        launch(Dispatchers.IO, block = BackgroundInitLambda(this, null, 3) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        (TtsSpeaker.ttsHolder.value as app.prefs.TtsManager).tts?.stop()
        ScoreManager.reset()
        gameFacade.resetGame()
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume, so a theme changed on another screen applies when the user returns.
        // Values 1 to 3 pick a tiled drawable, and 1 is the default. Any other value uses a saved
        // colour, which falls back to R.color.background.
        val background = PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)
        when (background) {
            1 -> primaryContent.setBackgroundResource(R.drawable.tile_tatami)
            2 -> primaryContent.setBackgroundResource(R.drawable.tile_ocean)
            3 -> primaryContent.setBackgroundResource(R.drawable.tile_mat)
            else -> primaryContent.setBackgroundColor(
                PreferenceUtil.getInt(
                    "KEY_BACKGROUND_COLOR",
                    ResourceUtils.getColor(R.color.background)
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs the layout so the split direction, handle and title bar position follow the new
        // orientation.
        adjustLayoutForOrientation(newConfig)
    }

    override fun onBackPressed() {
        // Back first closes a fragment shown in fragment_container of the activity that GameHolder
        // returns, using slide animations. Only when there is no such activity or fragment does it
        // ask the user to confirm leaving.
        val currentGameActivity = GameHolder.currentGame()
        val fragmentStack = currentGameActivity?.supportFragmentManager
        val lastFragment = fragmentStack?.findFragmentById(R.id.fragment_container)
        if (currentGameActivity != null && lastFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, where commit() would throw.
            FragmentUtils.beginTransaction(
                currentGameActivity,
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
                .remove(lastFragment)
                .commitAllowingStateLoss()
        } else {
            // The dialog has an OK button and a review button, each given its own DuelExitAction.
            showDialog(
                getString(R.string.dialog_do_you_back_message),
                null,
                getString(R.string.dialog_ok),
                getString(R.string.dialog_review),
                DuelExitAction(this, 0),
                DuelExitAction(this, 1)
            )
        }
    }

    fun adjustLayoutForOrientation(configuration: Configuration) {
        // The preference keys include the full display size, so each resolution keeps its own
        // saved pane size. For example, a 1080x2340 display reads "KEY_CONTENT_WIDTH_1080x2340". A
        // value of 0 or below means nothing was saved, and the pane then wraps its content.
        val width = Resources.getSystem().displayMetrics.widthPixels
        val height = Resources.getSystem().displayMetrics.heightPixels
        val contentWidth = PreferenceUtil.getInt(
            "KEY_CONTENT_WIDTH_" + width + "x" + height,
            0
        )
        // Uses the same key pattern as the width, reading the display metrics again.
        val contentHeight = PreferenceUtil.getInt(
            "KEY_CONTENT_HEIGHT_" + Resources.getSystem().displayMetrics.widthPixels + "x" + Resources.getSystem().displayMetrics.heightPixels,
            0
        )

        // These casts assume fixed parent types. The split view must sit in a RelativeLayout, and
        // the handle and primary pane in LinearLayouts. Changing the layout XML would make them
        // throw ClassCastException.
        val splitLayoutParams = splitView.layoutParams as RelativeLayout.LayoutParams
        val handleLayoutParams = splitView.getHandle().layoutParams as LinearLayout.LayoutParams
        val handleLineLayoutParams =
            findViewById<ImageView>(R.id.handle_line).layoutParams as RelativeLayout.LayoutParams
        val primaryLayoutParams = primaryContent.layoutParams as LinearLayout.LayoutParams
        val operatePanelLayoutParams = operatePanel.layoutParams as RelativeLayout.LayoutParams

        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                splitView.orientation = LinearLayout.HORIZONTAL
                // A subject of 0 clears the BELOW rule. The split then starts at the top, because
                // the title bar moves into the secondary pane in landscape.
                splitLayoutParams.addRule(RelativeLayout.BELOW, 0)
                // In landscape the handle becomes a 10dp vertical strip, with its 1dp line aligned
                // to the end edge.
                handleLayoutParams.width = dpToPx(10)
                handleLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                handleLineLayoutParams.width = dpToPx(1)
                handleLineLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                handleLineLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                handleLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_v)
                // Uses the width saved for this display size, or WRAP_CONTENT when none is saved;
                // the primary pane fills the height.
                primaryLayoutParams.width =
                    if (contentWidth <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else contentWidth
                primaryLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The parent check keeps repeated calls in the same orientation from removing and
                // re-adding the bar. Adding a view that already has a parent throws
                // IllegalStateException.
                if (titleBar.parent == rootView) {
                    rootView.removeView(titleBar)
                    secondaryContent.addView(titleBar)
                }
                // The operate panel sits under the title bar, which is now inside the secondary
                // pane.
                operatePanelLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                splitView.orientation = LinearLayout.VERTICAL
                // In portrait the split sits below the title bar, and the handle becomes a 10dp
                // horizontal strip.
                splitLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
                handleLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                handleLayoutParams.height = dpToPx(10)
                handleLineLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                handleLineLayoutParams.height = dpToPx(1)
                handleLineLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                handleLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_h)
                primaryLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The saved height for this display size applies only when positive, so 0 falls
                // back to WRAP_CONTENT.
                primaryLayoutParams.height = if (contentHeight <= 0) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    contentHeight
                }
                // Moves the title bar back to the root only if landscape had put it in the
                // secondary pane.
                if (titleBar.parent == secondaryContent) {
                    secondaryContent.removeView(titleBar)
                    rootView.addView(titleBar)
                }
                // Clears the BELOW rule, because the title bar is no longer a sibling inside the
                // secondary pane.
                operatePanelLayoutParams.addRule(RelativeLayout.BELOW, 0)
            }
        }
        // Reassigning the edited params applies them to the views and requests a new layout pass.
        splitView.layoutParams = splitLayoutParams
        splitView.getHandle().layoutParams = handleLayoutParams
        primaryContent.layoutParams = primaryLayoutParams
        operatePanel.layoutParams = operatePanelLayoutParams
    }
}
