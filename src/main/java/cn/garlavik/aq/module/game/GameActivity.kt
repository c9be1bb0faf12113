/*
 * Builds a Go game screen from separately constructed panel objects that all share one
 * GameController. onCreate sets the layout and then calls setupActivity, either directly when
 * privacy consent is already stored or through a privacy dialog. setupActivity loads a cached
 * GameConfig, creates the controller, binds each panel's views and handlers, and fills a four-page
 * ViewPager linked to a tab indicator. bindSegmentsAsync reads those lateinit panels, so it has to
 * run after setupActivity; it registers them on the controller, collects preload flows and
 * restores a saved game read on the IO dispatcher. The lifecycle overrides save split sizes per
 * screen size, rebuild the layout on rotation, and stop engines, speech and the service binding.
 */
package cn.garlavik.aq.module.game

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.io.File

import androidx.viewpager.widget.ViewPager

import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.core.GameConfig
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.RecyclerViewEx
import cn.garlavik.aq.view.SplitView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import app.base.BaseActivity
import app.ui.ActivationManager
import app.ui.LicenseManager
import app.ui.LicenseChecker
import app.ui.BindTask
import app.ui.PreloadHelper
import app.ui.ModelPreloader
import app.ui.NoticeQueryListener
import app.ui.TtsSpeaker
import app.prefs.TtsManager
import app.presenter.SettingsPresenter
import app.photocount.handlers.PhotoTabAdapter
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.client.getAppName
import app.client.getGlobalApp
import app.forecast.AppUtils
import app.util.dpToPx
import app.game.SgfGame
import app.account.GameActionRunner
import app.account.GameStartupCoroutine
import app.account.GameInitCoroutine
import app.account.GameServiceConnection
import app.game.ui.BoardPresenter
import app.game.ui.BoardGestureAction
import app.game.ui.BoardTouchListener
import app.game.ui.GameCallbacks
import app.game.ui.TrendFragment
import app.game.ui.VariationFragment
import app.game.ui.HeatMapPresenter
import app.game.ui.GameInfoView
import app.game.ui.GameInfoAction
import app.game.ui.LiveGameModule
import app.game.ui.GameSettingsDialog
import app.game.ui.ToolbarActionHandler
import app.game.ui.GameScreen
import app.game.ui.ToolbarClickHandler
import app.game.ui.PendingActionRunnable
import app.board.HoldStartListener
import app.game.ui.ToolbarSuspendAction
import app.game.ui.MoveTreePanel
import app.game.ui.NoticeBarHandler
import app.observable.FooterObservableList
import app.game.ui.GameFragment
import app.game.ui.loadBoard
import app.game.ui.ScorePanelController
import app.game.ui.RoomModule
import app.game.ui.RepeatStopListener
import app.pager.ViewListPagerAdapter
import app.state2.GameHolder
import app.hawkeye2.HawkEyeTasks
import app.multi.MultiHandler
import app.multi.TaggedState
import app.tasks.BackgroundInitLambda
import app.tasks.DispatchAction
import app.tasks.ListAction
import app.ui.ABConfigQueryListener
import cn.garlavik.aq.module.common.ABConfig
import app.boot.SimpleCallback
import app.listener.SwitchSupplier
import app.boot.StartupTask
import app.permission.StoragePermissions
import app.startup.PrivacyDialog
import app.click.ClickAction
import app.tasks.ViewCallback
import app.recycler.items.RecyclerSetup
import ads.listener.AdLifecycleManager
import util.LazyFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The panel fields are lateinit and are only set by setupActivity, so lifecycle methods that can
 * run before setup check isInitialized before they touch the controller or the content views.
 */
class GameActivity: BaseActivity() {

    companion object {

        /**
         * Four title ids, in the same order as the pages added to the ViewPager in setupActivity:
         * game, trend, variation, log.
         */
        val TAB_TITLES = intArrayOf(R.string.tab_title_game, R.string.tab_title_trend, R.string.tab_title_variation, R.string.tab_title_log)

        @JvmStatic
        fun setupActivity(activity: GameActivity) {
            // Apps targeting API level 29 or lower request storage permission first and pass three
            // runner actions (codes 4, 5 and 6) for its outcomes; higher targets skip the request
            // and start the remote config query at once.
            if (getGlobalApp().applicationInfo.targetSdkVersion <= 29) {
                StoragePermissions.requestStoragePermission(
                    activity,
                    GameActionRunner(activity, 4),
                    GameActionRunner(activity, 5),
                    GameActionRunner(activity, 6)
                )
            } else {
                fetchRemoteNotice(activity)
            }
            // Collected in the activity's own coroutine scope, so each value that canProceed emits
            // is handled by GameStartupCoroutine code 1 until that scope ends.
            ActivationManager.canProceed.onEach { GameStartupCoroutine(activity, 1, it).run() }.launchIn(activity)

            val preloader = LicenseChecker.getLicense()
            val callback = SwitchSupplier(9)
            val game = GameHolder.currentGame()
            // When no current game holder exists, the safe call skips the bind task, so the
            // license and the callback go unused on that path.
            game?.launch(block = BindTask(preloader) { callback() })

            // 初始化
            val filesPath = activity.filesDir.absolutePath + File.separator
            // Reads the serialized config from the app's files directory. A missing file, or a
            // stored object that is not a GameConfig (the as? cast yields null), falls back to a
            // fresh default GameConfig.
            val config = (if (AppUtils.existsInDir(filesPath, "CACHE_CONFIG")) {
                AppUtils.loadSerializable(filesPath, "CACHE_CONFIG") as? GameConfig
            } else {
                null
            }) ?: GameConfig()
            activity.gameFacade = GameController(config)

            // 信息区
            val infoBar = GameInfoView(activity, activity.gameFacade)
            // Every info-bar view is looked up through the info bar's own activity reference,
            // which is the activity passed to its constructor.
            val infoBarActivity = infoBar.activity
            infoBar.winrateBarTip = infoBarActivity.findViewById(R.id.winning_bar_tip)
            infoBar.winrateBar = infoBarActivity.findViewById(R.id.winning_bar)
            com.bumptech.glide.e_2.b(infoBar.winrateBar, GameInfoAction(infoBar, 0))
            val playerLayout = infoBarActivity.findViewById<LinearLayout>(R.id.player_layout)
            com.bumptech.glide.e_2.b(playerLayout, GameInfoAction(infoBar, 1))
            infoBar.blackNameView = infoBarActivity.findViewById(R.id.black_name)
            infoBar.whiteNameView = infoBarActivity.findViewById(R.id.white_name)
            infoBar.blackCaptureView = infoBarActivity.findViewById(R.id.black_capture)
            infoBar.whiteCaptureView = infoBarActivity.findViewById(R.id.white_capture)
            infoBar.blackTimeView = infoBarActivity.findViewById(R.id.black_time)
            infoBar.whiteTimeView = infoBarActivity.findViewById(R.id.white_time)
            // With no stored preference, the win-rate bar uses a change threshold of 15.
            infoBar.winrateBar.changeThreshold = PreferenceUtil.getInt("KEY_WINRATE_CHANGE_THRESHOLD", 15)
            activity.segmentOfInfoBar = infoBar

            // 棋谱树区域
            val gamePanel = MoveTreePanel(activity, activity.gameFacade)
            // The move panel starts with an empty observable list for its marks.
            gamePanel.markPainter = FooterObservableList(ArrayList<Any>())
            activity.segmentOfGame = gamePanel

            // 菜单栏区域
            activity.segmentOfMenuBar = GameFragment(activity, activity.gameFacade, activity.backPressCallback)

            // 棋盘区域
            val board = BoardPresenter(activity, activity.gameFacade, 0)
            val boardActivity = board.activity
            board.mainView = boardActivity.findViewById(R.id.board)
            com.bumptech.glide.e_2.t(
                board.mainView,
                null,
                BoardGestureAction(board, 0),
                BoardGestureAction(board, 1),
                BoardGestureAction(board, 2),
                BoardTouchListener(board, 0),
                4
            )
            // The same heat_map view is also given to the toolbar further down, so the board and
            // the toolbar both hold that one view.
            board.auxView = boardActivity.findViewById(R.id.heat_map)
            board.panelView = boardActivity.findViewById(R.id.ok)
            com.bumptech.glide.e_2.b(board.panelView, ClickAction(16, board))
            // Runs only after mainView, auxView and panelView have all been assigned.
            board.applyBoardStyle()
            activity.segmentOfBoard = board

            // 热点图区域
            activity.segmentOfHeatMap = HeatMapPresenter(activity.gameFacade, activity)

            // 目数估算区域
            activity.segmentOfTerrainMap = ScorePanelController(activity.gameFacade, activity)

            // 工具栏区域
            val toolbar = GameScreen(activity, activity.gameFacade)
            val toolbarActivity = toolbar.activity
            toolbar.extraToolbar = toolbarActivity.findViewById(R.id.extra_toolbar)
            toolbar.btnExpand = toolbarActivity.findViewById(R.id.extra)
            com.bumptech.glide.e_2.c(toolbar.btnExpand, ToolbarClickHandler(toolbar, 7), 7)
            val sp = PreferenceUtil.prefs
            // The extra toolbar counts as expanded unless the preference was stored as false; in
            // that case the button is marked selected and ToolbarSuspendAction 1 is launched in
            // the activity scope.
            if (sp.getBoolean("KEY_EXPAND_EXTRA_TOOL_BAR_V2", true)) {
                toolbar.btnExpand.isSelected = true
                toolbarActivity.launch { ToolbarSuspendAction(toolbar, 1).run() }
            }
            val btnFirst = toolbarActivity.findViewById<ImageView>(R.id.first)
            com.bumptech.glide.e_2.c(btnFirst, ToolbarClickHandler(toolbar, 10), 7)
            val btnLast = toolbarActivity.findViewById<ImageView>(R.id.last)
            com.bumptech.glide.e_2.c(btnLast, ToolbarClickHandler(toolbar, 0), 7)
            toolbar.btnEye = toolbarActivity.findViewById(R.id.eye)
            com.bumptech.glide.e_2.c(toolbar.btnEye, ToolbarClickHandler(toolbar, 1), 7)
            val btnTryPlay = toolbarActivity.findViewById<ImageView>(R.id.try_play)
            com.bumptech.glide.e_2.c(btnTryPlay, ToolbarClickHandler(toolbar, 2), 7)
            toolbar.btnAutoPlay = toolbarActivity.findViewById(R.id.auto_play)
            com.bumptech.glide.e_2.c(toolbar.btnAutoPlay, ToolbarClickHandler(toolbar, 3), 7)
            val btnRetract = toolbarActivity.findViewById<ImageView>(R.id.retract)
            com.bumptech.glide.e_2.c(btnRetract, ToolbarClickHandler(toolbar, 4), 6)
            val btnPass = toolbarActivity.findViewById<ImageView>(R.id.pass)
            com.bumptech.glide.e_2.c(btnPass, ToolbarClickHandler(toolbar, 5), 7)
            // 上一手按钮，支持长按连续后退
            val prevFlag = kotlin.jvm.internal.Ref.BooleanRef()
            val prevRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            val prevRepeat = PendingActionRunnable(prevFlag, toolbar, 0)
            // The repeat runnable is posted through a main-looper handler, so repeated steps run
            // on the UI thread.
            val prevHandler = Handler(Looper.getMainLooper())
            toolbar.btnPrev = toolbarActivity.findViewById(R.id.undo)
            com.bumptech.glide.e_2.t(
                toolbar.btnPrev,
                ToolbarClickHandler(toolbar, 6),
                null,
                null,
                RepeatStopListener(prevFlag, prevRef, toolbar, 0),
                HoldStartListener(prevFlag, prevRef, toolbar, prevHandler, prevRepeat, 2),
                24
            )
            // 下一手按钮，支持长按连续前进
            val nextFlag = kotlin.jvm.internal.Ref.BooleanRef()
            val nextRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
            val nextRepeat = PendingActionRunnable(nextFlag, toolbar, 1)
            // The next-move button gets its own flag, box and handler, so holding one button never
            // drives the other; its HoldStartListener uses a different constructor form from the
            // previous-move one.
            val nextHandler = Handler(Looper.getMainLooper())
            toolbar.btnNext = toolbarActivity.findViewById(R.id.redo)
            com.bumptech.glide.e_2.t(
                toolbar.btnNext,
                ToolbarClickHandler(toolbar, 8),
                null,
                null,
                RepeatStopListener(nextFlag, nextRef, toolbar, 1),
                HoldStartListener(toolbar, nextFlag, nextRef, nextHandler, nextRepeat),
                24
            )
            toolbar.btnResign = toolbarActivity.findViewById(R.id.resign)
            com.bumptech.glide.e_2.c(toolbar.btnResign, ToolbarClickHandler(toolbar, 9), 7)
            toolbar.konfettiView = toolbarActivity.findViewById(R.id.konfetti)
            toolbar.heatMapView = toolbarActivity.findViewById(R.id.heat_map)
            // The toolbar receives the same title bar, split view and primary content views that
            // the activity binds below; onBackPressed later reads the split view's collapsed state
            // through the toolbar.
            toolbar.titleBar = toolbarActivity.findViewById(R.id.title_bar)
            toolbar.splitView = toolbarActivity.findViewById(R.id.split)
            toolbar.primaryContent = toolbarActivity.findViewById(R.id.primary_content)
            activity.segmentOfToolbar = toolbar

            // 模式选择区域
            val gameMode = GameSettingsDialog(activity, activity.gameFacade)
            val gameModeActivity = gameMode.activity
            val btnCreate = gameModeActivity.findViewById<ImageView>(R.id.create)
            com.bumptech.glide.e_2.c(btnCreate, ToolbarActionHandler(gameMode, 0), 7)
            val btnSettings = gameModeActivity.findViewById<ImageView>(R.id.settings)
            com.bumptech.glide.e_2.c(btnSettings, ToolbarActionHandler(gameMode, 6), 7)
            gameMode.switchOfState = gameModeActivity.findViewById(R.id.state)
            gameMode.switchOfState.setOnCheckedChangeListener(com.zalbetia.togetherad.gdt.native_.view.a_2(1, gameMode))
            gameMode.leftRightButton = gameModeActivity.findViewById(R.id.mode)
            // Left side of the mode switch is analysis mode and right side is play mode; selection
            // changes go to MultiHandler code 26.
            gameMode.leftRightButton.setLeftText(R.string.game_mode_analyze)
            gameMode.leftRightButton.setRightText(R.string.game_mode_play)
            gameMode.leftRightButton.setSelectedListener(MultiHandler(26, gameMode))
            val btnShortcut = gameModeActivity.findViewById<TextView>(R.id.shortcut)
            com.bumptech.glide.e_2.b(btnShortcut, ToolbarActionHandler(gameMode, 9))
            gameMode.btnStop = gameModeActivity.findViewById(R.id.stop)
            com.bumptech.glide.e_2.b(gameMode.btnStop, ToolbarActionHandler(gameMode, 10))
            activity.segmentOfGameMode = gameMode

            // The instance is not kept, so only its construction runs here.
            GameCallbacks(activity, activity.gameFacade)

            // 盘面走势管理器
            activity.segmentOfTrend = TrendFragment(activity.gameFacade, activity)

            // 分支管理器
            activity.segmentOfVariation = VariationFragment(activity.gameFacade, activity)

            // Kept local because it is needed only to create the log page added to the pager
            // below.
            val room = RoomModule(activity.gameFacade, activity)

            // 联网对局
            activity.segmentOfLive = LiveGameModule(activity, activity.gameFacade)

            // 加载页面
            activity.rootView = activity.findViewById(R.id.root)
            activity.titleBar = activity.findViewById(R.id.title_bar)
            // The split view is given a minimum secondary pane size taken from the dimension
            // resource before its size listener is attached.
            activity.splitView = activity.findViewById<SplitView>(R.id.split).apply {
                setMinSecondaryContentSize(activity.resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))
            }
            activity.splitView.setOnContentSizeChangeListener(ViewCallback(18, activity))
            activity.primaryContent = activity.findViewById(R.id.primary_content)
            activity.secondaryContent = activity.findViewById(R.id.secondary_content)
            activity.findViewById<RelativeLayout>(R.id.content_panel)
            activity.operatePanel = activity.findViewById(R.id.operate_panel)
            activity.magicIndicator = activity.findViewById(R.id.tab)

            // 默认页签
            val commonNavigator = CommonNavigator(activity)
            // The navigator gets its adapter before it is set on the indicator; the indicator and
            // the pager are linked only after all pages exist.
            commonNavigator.setAdapter(PhotoTabAdapter(activity, 3))
            activity.magicIndicator.setNavigator(commonNavigator)
            activity.viewPager = activity.findViewById(R.id.pager)

            // ViewPager加载数据页面
            val views = ArrayList<Any>()
            val movePanel = activity.segmentOfGame
            val context = movePanel.activity
            // The result is cast to View and becomes the first pager page; the panel's scroll,
            // tree and commentary views are all found inside it.
            val gameView = androidx.emoji2.text.flatbuffer.b.f(
                context, R.layout.vw_tab_game, null, false,
                "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate"
            ) as View
            movePanel.scrollView = gameView.findViewById(R.id.scroll)
            movePanel.moveTreeView = gameView.findViewById(R.id.tree)
            movePanel.moveTreeView.setClickSgfNodeListener(ViewCallback(21, movePanel))
            // Gives the move tree a default game once moveTreeView is bound, before any saved game
            // is restored.
            movePanel.onGameLoaded(AppUtils.createDefaultGame())
            movePanel.commentaryView = gameView.findViewById(R.id.text)
            movePanel.commentaryView.movementMethod = LinkMovementMethod.getInstance()
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the stored size is in scaled pixels, with a
            // default of 14.
            movePanel.commentaryView.setTextSize(2, PreferenceUtil.getInt("KEY_COMMENT_TEXT_SIZE", 14).toFloat())
            movePanel.commentaryView.setTextColor(PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216))
            // With no stored color, the commentary background uses the app's background color
            // resource.
            movePanel.commentaryView.setBackgroundColor(
                PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background))
            )
            movePanel.commentaryView.setOnLongClickListener(androidx.core.view.c(1, movePanel))
            // 编辑注释
            gameView.findViewById<ImageView>(R.id.edit_comment).setOnClickListener { movePanel.editComment() }
            RecyclerSetup.bindRecyclerView(gameView.findViewById<RecyclerViewEx>(R.id.list), NoticeBarHandler(movePanel, 0))
            // The banner loads into the ad container inside the game tab, under the
            // move_tree_banner placement name.
            AdLifecycleManager.showBannerAd(context, gameView.findViewById<ViewGroup>(R.id.ad_container), "move_tree_banner")
            movePanel.noticeLayout = gameView.findViewById(R.id.notice_layout)
            movePanel.noticeSwitcher = gameView.findViewById(R.id.notice_switcher)
            com.bumptech.glide.e_2.b(movePanel.noticeSwitcher, NoticeBarHandler(movePanel, 2))
            com.bumptech.glide.e_2.b(gameView.findViewById<ImageView>(R.id.notice_close), NoticeBarHandler(movePanel, 3))
            // 查询未关闭过的公告
            val noticeAction = NoticeBarHandler(movePanel, 4)
            val fallback = SimpleCallback(5)
            // Only notices whose version is above the last closed one are fetched; for example,
            // with a stored value of 3, notices of version 3 or lower are left out and 4 and up
            // are returned. With nothing stored, the comparison starts from 1.
            BmobQuery<Notice>().addWhereGreaterThan("version", PreferenceUtil.getInt("KEY_CLOSE_NOTICE_VERSION", 1))
                .findObjects(NoticeQueryListener(fallback, noticeAction))
            // The add order fixes the tab order and has to match TAB_TITLES.
            views.add(gameView)
            // 盘面走势管理器
            views.add(activity.segmentOfTrend.createView())
            // 分支管理器
            views.add(activity.segmentOfVariation.createView())
            // 日志
            views.add(room.createView())
            // The adapter gets the finished list of all four page views.
            activity.viewPager.adapter = ViewListPagerAdapter(views)
            // The limit equals the number of pages (four), so the trend, variation and log views are
            // never destroyed when the user switches tabs.
            activity.viewPager.offscreenPageLimit = views.size

            // 关联页面
            ViewPagerHelper.bind(activity.magicIndicator, activity.viewPager)

            // Records the system display size before the first layout pass; onConfigurationChanged
            // uses these values as the preference-key suffix when it saves the pane sizes.
            activity.screenWidth = Resources.getSystem().displayMetrics.widthPixels
            activity.screenHeight = Resources.getSystem().displayMetrics.heightPixels
            // Applies the split layout for the current orientation once all the views it touches
            // are bound.
            activity.updateLayout(activity.resources.configuration)
            // The status bar is shown unless the hide preference has been set.
            activity.setFullScreen(sp.getBoolean("KEY_HIDE_STATUS_BAR", false))
        }

        @JvmStatic
        fun fetchRemoteNotice(activity: GameActivity) {
            // 获取网络消息
            activity.showLoadingDialog(R.string.loading)
            val successListener = GameActionRunner(activity, 7)
            // The empty/error handler and the list handler both wrap the same success action, so
            // every outcome of the remote config query goes through it.
            val errorListener = DispatchAction(1, activity, successListener)
            val listListener = ListAction(1, activity, successListener)
            BmobQuery<ABConfig>().findObjects(ABConfigQueryListener(errorListener, listListener))
        }

        @JvmStatic
        suspend fun bindSegmentsAsync(activity: GameActivity) {
            // Each gameState slot receives the panel assigned here: the board, heat map, score
            // panel and toolbar in order, and the variation manager further down; the slot names
            // are used as they stand.
            activity.gameFacade.addInfoBar(activity.segmentOfInfoBar)
            activity.gameFacade.gameState.searchTree = activity.segmentOfBoard
            activity.gameFacade.gameState.gameRecord = activity.segmentOfHeatMap
            activity.gameFacade.gameState.boardState = activity.segmentOfTerrainMap
            activity.gameFacade.gameState.searchResult = activity.segmentOfToolbar
            val toolbar = activity.segmentOfToolbar
            // The contains check keeps a second call from adding the toolbar to toolbarListeners
            // twice.
            activity.gameFacade.gameState.toolbarListeners.let {
                if (!it.contains(toolbar)) {
                    it.add(toolbar)
                }
            }
            // 设置监听器
            activity.gameFacade.addListener(activity.segmentOfInfoBar)
            activity.gameFacade.addListener(activity.segmentOfToolbar)
            activity.gameFacade.addListener(activity.segmentOfGameMode)
            activity.gameFacade.addListener(activity.segmentOfLive)
            activity.gameFacade.addGameStateListener(activity.segmentOfLive)
            activity.gameFacade.addMoveListener(activity.segmentOfInfoBar)
            activity.gameFacade.addMoveListener(activity.segmentOfBoard)
            activity.gameFacade.addMoveListener(activity.segmentOfToolbar)
            activity.gameFacade.addMoveListener(activity.segmentOfGame)
            activity.gameFacade.addTrendListener(activity.segmentOfInfoBar)
            activity.gameFacade.addTrendListener(activity.segmentOfTrend)
            activity.gameFacade.gameState.scoreInfo = activity.segmentOfVariation

            // All four flows are collected in the activity scope: state values go to
            // GameStartupCoroutine codes 6 and 8, and progress values to GameInitCoroutine codes 1
            // and 2, cast to suspend functions.
            PreloadHelper.preloadState.onEach { GameStartupCoroutine(activity, 6, it).run() }.launchIn(activity)
            PreloadHelper.progressFlow.onEach(GameInitCoroutine(activity, null, 1) as suspend (Any?) -> Unit).launchIn(activity)
            ModelPreloader.statusFlow.onEach { GameStartupCoroutine(activity, 8, it).run() }.launchIn(activity)
            ModelPreloader.progressFlow.onEach(GameInitCoroutine(activity, null, 2) as suspend (Any?) -> Unit).launchIn(activity)

            // The two checks run one after the other, and each can suspend on the IO dispatcher
            // before the saved game is read.
            activity.runSecondaryCheck()
            activity.runStartupCheck()

            // 在IO线程读取棋谱后恢复对局
            val result = withContext(Dispatchers.IO) { app.account.AppInitCoroutine(activity).run(this) } as Pair<*, *>
            // The IO result has to be a Pair holding an SgfGame and a number; any other shape
            // makes these casts throw. The number is passed to restoreGame as an Int.
            activity.gameFacade.restoreGame(result.first as SgfGame, (result.second as Number).toInt())
        }

    }

    lateinit var segmentOfGameMode: GameSettingsDialog
    lateinit var segmentOfGame: MoveTreePanel
    lateinit var segmentOfTrend: TrendFragment
    lateinit var segmentOfVariation: VariationFragment
    lateinit var segmentOfLive: LiveGameModule

    // 服务回调实例
    val serviceConnection = GameServiceConnection()

    // 计算屏幕尺寸
    var screenWidth = Resources.getSystem().displayMetrics.widthPixels
    var screenHeight = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Handed to the menu-bar panel when it is created in setupActivity.
     */
    val backPressCallback = SettingsPresenter(this)

    // 游戏控制器
    lateinit var gameFacade: GameController

    // 页面初始化
    lateinit var rootView: RelativeLayout
    lateinit var titleBar: RelativeLayout
    lateinit var splitView: SplitView
    lateinit var primaryContent: RelativeLayout
    lateinit var secondaryContent: RelativeLayout
    lateinit var operatePanel: RelativeLayout
    lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager

    // 组件初始化
    lateinit var segmentOfInfoBar: GameInfoView
    lateinit var segmentOfMenuBar: GameFragment
    lateinit var segmentOfBoard: BoardPresenter
    lateinit var segmentOfHeatMap: HeatMapPresenter
    lateinit var segmentOfTerrainMap: ScorePanelController
    lateinit var segmentOfToolbar: GameScreen

    /**
     * Runs GameStartupCoroutine code 3 on the IO dispatcher only when preloadState is not 3 and
     * LicenseManager reports a valid cdkey; otherwise it returns without doing anything.
     */
    suspend fun runSecondaryCheck() {
        if (PreloadHelper.preloadState.value != 3) {
            if (LicenseManager.isCdkeyValid()) {
                withContext(Dispatchers.IO) { GameStartupCoroutine(this@GameActivity, 3).run() }
            }
        }
    }

    /**
     * Same shape as runSecondaryCheck but uses GameStartupCoroutine code 4.
     */
    suspend fun runStartupCheck() {
        // This follows the same rule as runSecondaryCheck, but is driven by ModelPreloader.statusFlow.
        if (ModelPreloader.statusFlow.value != 3) {
            if (LicenseManager.isCdkeyValid()) {
                withContext(Dispatchers.IO) { GameStartupCoroutine(this@GameActivity, 4).run() }
            }
        }
    }

    /**
     * 根据屏幕方向自动调整布局
     * 横屏时，左右一分为二
     * 竖屏时，上下一分为二
     */
    fun updateLayout(newConfig: Configuration) {
        // Saved sizes are keyed by the current display size, so each orientation has its own key.
        // For example, a 1080x2340 portrait screen reads KEY_CONTENT_HEIGHT_1080x2340. A value of
        // 0 means nothing is saved, and the pane then wraps its content.
        val width = Resources.getSystem().displayMetrics.widthPixels
        val height = Resources.getSystem().displayMetrics.heightPixels
        // 读取设置
        val contentWidthSetting = PreferenceUtil.getInt(
            "KEY_CONTENT_WIDTH_" + width + "x" + height,
            0
        )
        val contentHeightSetting = PreferenceUtil.getInt(
            "KEY_CONTENT_HEIGHT_" + Resources.getSystem().displayMetrics.widthPixels + "x" + Resources.getSystem().displayMetrics.heightPixels,
            0
        )
        // 根据屏幕方向自动调整布局
        val splitLayoutParams =
            splitView.getLayoutParams() as RelativeLayout.LayoutParams
        val dragLayoutParams =
            splitView.getHandle().getLayoutParams() as LinearLayout.LayoutParams
        val handleLineLayoutParams =
            findViewById<ImageView>(R.id.handle_line).layoutParams as RelativeLayout.LayoutParams
        val primaryContentLayoutParams =
            primaryContent.layoutParams as LinearLayout.LayoutParams
        val operatePanelLayoutParams =
            operatePanel.layoutParams as RelativeLayout.LayoutParams
        // Orientations other than landscape and portrait match neither branch, and the unchanged
        // params are simply applied again at the end.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时，左右一分为二
            splitView.setOrientation(LinearLayout.HORIZONTAL)
            // An anchor id of 0 turns off the BELOW rule, so the split view sits at the top
            // instead of under the title bar.
            splitLayoutParams.addRule(RelativeLayout.BELOW, 0)
            dragLayoutParams.width = dpToPx(10)
            dragLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            handleLineLayoutParams.width = dpToPx(1)
            handleLineLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            handleLineLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            handleLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_v)
            primaryContentLayoutParams.width =
                if (contentWidthSetting <= 0) LinearLayout.LayoutParams.WRAP_CONTENT else contentWidthSetting
            primaryContentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // 标题栏
            if (titleBar.parent === rootView) {
                rootView.removeView(titleBar)
                secondaryContent.addView(titleBar)
            }
            // In landscape the title bar sits inside the secondary pane, so the operate panel is
            // placed under it; the portrait branch clears this rule again.
            operatePanelLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时，上下一分为二
            splitView.setOrientation(LinearLayout.VERTICAL)
            splitLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            dragLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            dragLayoutParams.height = dpToPx(10)
            handleLineLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            handleLineLayoutParams.height = dpToPx(1)
            handleLineLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            handleLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (findViewById<View>(R.id.handle_bar) as ImageView).setImageResource(R.drawable.handle_h)
            primaryContentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            primaryContentLayoutParams.height =
                if (contentHeightSetting <= 0) LinearLayout.LayoutParams.WRAP_CONTENT else contentHeightSetting
            // 标题栏
            if (titleBar.parent === secondaryContent) {
                secondaryContent.removeView(titleBar)
                rootView.addView(titleBar)
            }
            operatePanelLayoutParams.addRule(RelativeLayout.BELOW, 0)
        }
        // Reassigning the layout params makes the changed params take effect in the next layout
        // pass.
        splitView.setLayoutParams(splitLayoutParams)
        splitView.getHandle().setLayoutParams(dragLayoutParams)
        primaryContent.layoutParams = primaryContentLayoutParams
        operatePanel.layoutParams = operatePanelLayoutParams
    }

    /**
     * super.onBackPressed is never called, so back presses never finish the activity directly
     * here.
     */
    override fun onBackPressed() {
        val helper = GameHolder.currentGame()
        // An open fragment in the current game holder's container is removed with a slide
        // animation, and that consumes the back press; commitAllowingStateLoss does not throw if
        // state has already been saved.
        if (helper != null) {
            val fragment =
                helper.supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment != null) {
                helper.supportFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_right,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right
                ).remove(fragment).commitAllowingStateLoss()
                return
            }
        }
        val menu = segmentOfToolbar
        val state = menu.splitView
        val collapsed = state.collapsed
        // While the split pane is expanded, a back press only launches BackgroundInitLambda code 5
        // in the toolbar's scope.
        if (!collapsed) {
            menu.scope.launch(block = BackgroundInitLambda(menu, null, 5) as suspend CoroutineScope.() -> Unit)
        }
        if (collapsed) {
            // 统计
            val resources = TaggedState(8)
            resources.second = "2015"
            resources.reportEvent()
            // 弹出对话框
            showDialog(
                getString(R.string.dialog_do_you_exit_message),
                null,
                getString(R.string.dialog_desktop),
                getString(R.string.dialog_exit),
                GameActionRunner(this, 2),
                GameActionRunner(this, 3)
            )
            // 显示插屏广告
            AdLifecycleManager.showInterstitialAd(this, "resign_interstitial")
            return
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before setupActivity has bound the views, a rotation neither saves sizes nor re-lays
        // out.
        if (::primaryContent.isInitialized) {
            // 保存设置
            PreferenceUtil.putInt(
                primaryContent.width,
                "KEY_CONTENT_WIDTH_" + screenWidth + "x" + screenHeight
            )
            PreferenceUtil.putInt(
                primaryContent.height,
                "KEY_CONTENT_HEIGHT_" + screenWidth + "x" + screenHeight
            )
            screenWidth = Resources.getSystem().displayMetrics.widthPixels
            screenHeight = Resources.getSystem().displayMetrics.heightPixels
            updateLayout(newConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout has to be set before setupActivity, because setupActivity finds every view by
        // id.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        val appName = getAppName()
        if (appName.isNotEmpty()) {
            LazyFactory.getInstance().removeTamperCallback(appName)
        }
        // StartupTask code 6 runs on the IO dispatcher whether or not privacy consent exists.
        launch(Dispatchers.IO, block = StartupTask(2, null, 6))
        // Without stored consent, the privacy dialog is shown, and its two outcomes run
        // GameActionRunner codes 0 and 1.
        if (PreferenceUtil.prefs.getBoolean("KEY_AGREE_PRIVACY", false)) {
            setupActivity(this)
        } else {
            PrivacyDialog(this, { GameActionRunner(this, 0).invoke() }, { GameActionRunner(this, 1).invoke() }).show()
        }
    }

    /**
     * 销毁Activity
     */
    public override fun onDestroy() {
        super.onDestroy()
        // Engines are stopped while holding the HawkEyeTasks lock. Each engine is told to quit and
        // stop analysis, and the parser's reference is then cleared, so a later pass finds no
        // engine to stop.
        synchronized(HawkEyeTasks) {
            for (report in HawkEyeTasks.reports) {
                report.parser?.let {
                    val thread = it.engine
                    if (thread != null) {
                        thread.quit()
                        thread.stopAnalysis()
                    }
                    it.engine = null
                }
            }
        }
        // The cast throws if the holder's value is not a TtsManager; a null tts is skipped.
        val textToSpeech = (TtsSpeaker.ttsHolder.value as TtsManager).tts
        textToSpeech?.stop()
        // 取消绑定服务
        try {
            // unbindService throws IllegalArgumentException when the connection was never bound,
            // and the empty catch lets destruction continue.
            unbindService(serviceConnection)
        } catch (_: Throwable) {
        }

        // 工具销毁
        if (::gameFacade.isInitialized) {
            gameFacade.onDestroyed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume-key navigation is on unless the preference has been stored as false. For these
        // two keys the navigation result is returned as the handled flag, and super.onKeyDown is
        // not called.
        if (PreferenceUtil.prefs.getBoolean("KEY_MONITOR_VOLUME_KEY", true)) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                val menu = segmentOfToolbar
                return (menu.data as GameController).previousMove()
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                val menu = segmentOfToolbar
                return (menu.data as GameController).branchEditor.advanceToNextMove()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data
        // Intents without data, or ones that arrive before the menu bar exists, are ignored.
        // Missing extras default to a non-live game without seeking, with a seek index of -1.
        if (uri != null && ::segmentOfMenuBar.isInitialized) {
            val gameUrl = intent.getStringExtra("KEY_LIVE_URL")
            val isLiveGame = intent.getBooleanExtra("KEY_IS_LIVE", false)
            val isSeekLast = intent.getBooleanExtra("KEY_IS_SEEK_LAST", false)
            val department = intent.getIntExtra("KEY_SEEK_INDEX", -1)
            val bar = segmentOfMenuBar
            // A uri that gives no readable path opens nothing.
            val sgfUri = LazyFactory.getPathFromUri(this, uri) ?: return
            // The board load runs in a coroutine of the menu bar's activity.
            bar.activity.launch {
                loadBoard(
                    bar,
                    sgfUri,
                    gameUrl,
                    isLiveGame,
                    isSeekLast,
                    department
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::primaryContent.isInitialized) {
            // 设置棋盘背景
            val container = primaryContent
            // Theme 1 is the default. Themes 1 to 3 use tiled drawables, and any other value uses
            // a solid color from KEY_BACKGROUND_COLOR, which falls back to the background color
            // resource.
            when (PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)) {
                1 -> container.setBackgroundResource(R.drawable.tile_tatami)
                2 -> container.setBackgroundResource(R.drawable.tile_ocean)
                3 -> container.setBackgroundResource(R.drawable.tile_mat)
                else -> container.setBackgroundColor(
                    PreferenceUtil.getInt(
                        "KEY_BACKGROUND_COLOR",
                        ResourceUtils.getColor(R.color.background)
                    )
                )
            }
        }
        // Runs on every resume, even before setup, so a changed status-bar preference is applied
        // when the user returns.
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The save is started asynchronously and is not awaited before the method returns.
        saveGameState()
    }

    /**
     * 保存游戏数据
     */
    fun saveGameState() {
        if (::gameFacade.isInitialized) {
            // Skipped when the controller was never created; otherwise GameInitCoroutine code 0
            // runs on the IO dispatcher in the activity scope.
            launch(Dispatchers.IO, block = GameInitCoroutine(this, null, 0) as suspend CoroutineScope.() -> Unit)
        }
    }
}
