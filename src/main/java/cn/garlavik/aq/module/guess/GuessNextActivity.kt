/*
 * Hosts the guess-the-next-move screen, where a board presenter and a toolbar panel share one
 * GameController. onCreate builds both segments and binds their views and buttons. It then looks
 * up the split-layout views, arranges them for the current orientation, registers the panel for
 * move and edit-mode events, and loads either the game passed in the intent or the next level.
 * updateLayout rearranges the split view, its handle and the title bar for landscape or portrait,
 * and runs again on each configuration change. Preferences drive the saved pane sizes, full-screen
 * mode, background theme and the auto-seek flag that onStart and onStop swap.
 */
package cn.garlavik.aq.module.guess

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.d_2
import app.base.BaseActivity
import app.board.BoardPresenter
import app.board.HoldStartListener
import cn.garlavik.aq.core.GameConfig
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.SplitView
import com.bumptech.glide.e_2
import guess.RepeatMoveTask as AutoPlayTask
import guess.ProPredictPanel as GuessFragment
import guess.NextLevelSelectedListener as LevelSpinnerListener
import guess.ReleaseHandler as StopAutoPlayListener
import guess.GuessPanelAction as ToolbarClickListener
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import titlebar.TitleBarClickListener
import app.util.dpToPx

class GuessNextActivity : BaseActivity() {

    /**
     * Outermost layout; in portrait the title bar is a direct child of it.
     */
    lateinit var rootView: RelativeLayout
    /**
     * Moved between rootView and secondaryContent by updateLayout depending on orientation.
     */
    lateinit var titleBar: RelativeLayout
    lateinit var splitView: SplitView
    /**
     * Pane whose saved size is restored by updateLayout (width in landscape, height in portrait);
     * onResume also paints its background.
     */
    lateinit var primaryContent: RelativeLayout
    lateinit var secondaryContent: RelativeLayout
    /**
     * Placed below the title bar only in landscape, while the title bar sits inside
     * secondaryContent.
     */
    lateinit var operatePanel: RelativeLayout

    /**
     * Re-applies the orientation-specific arrangement in place when a configuration change reaches
     * this activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout(newConfig)
    }

    /**
     * Sets split direction, handle geometry, primary pane size and title bar placement for
     * config.orientation; any other orientation value leaves every param as it was.
     */
    fun updateLayout(config: Configuration) {
        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
        val heightPixels = Resources.getSystem().displayMetrics.heightPixels
        // Saved sizes are keyed by the system display's current pixel dimensions, e.g.
        // KEY_CONTENT_WIDTH_1080x2340; a missing entry yields 0, which falls back to WRAP_CONTENT
        // below.
        val primaryWidth =
            PreferenceUtil.getInt("KEY_CONTENT_WIDTH_${widthPixels}x${heightPixels}", 0)
        val primaryHeight = PreferenceUtil.getInt(
            "KEY_CONTENT_HEIGHT_${Resources.getSystem().displayMetrics.widthPixels}x${Resources.getSystem().displayMetrics.heightPixels}",
            0
        )

        // These casts assume the parents in the layout are RelativeLayout or LinearLayout; any
        // other parent type would throw ClassCastException.
        val splitViewParams = splitView.layoutParams as RelativeLayout.LayoutParams
        val handleParams = splitView.getHandle().layoutParams as LinearLayout.LayoutParams
        val handleLineParams =
            findViewById<ImageView>(R.id.handle_line).layoutParams as RelativeLayout.LayoutParams
        val primaryParams = primaryContent.layoutParams as LinearLayout.LayoutParams
        val operatePanelParams = operatePanel.layoutParams as RelativeLayout.LayoutParams

        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                splitView.orientation = LinearLayout.HORIZONTAL
                // Anchor 0 clears the BELOW rule, because the title bar moves out of rootView in
                // landscape.
                splitViewParams.addRule(RelativeLayout.BELOW, 0)
                handleParams.width = dpToPx(10)
                handleParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                handleLineParams.width = dpToPx(1)
                handleLineParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The 1 dp line moves from the handle's bottom edge to its end edge, so the old
                // rule is removed as well as the new one added.
                handleLineParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                handleLineParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_v)
                // A positive saved width, e.g. 640, is used as is; 0 means nothing was saved for
                // this screen size, so the pane wraps its content.
                primaryParams.width =
                    if (primaryWidth > 0) primaryWidth else LinearLayout.LayoutParams.WRAP_CONTENT
                primaryParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The parent check keeps repeated calls from adding a view that already has a
                // parent, which would throw IllegalStateException.
                if (titleBar.parent == rootView) {
                    rootView.removeView(titleBar)
                    secondaryContent.addView(titleBar)
                }
                operatePanelParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                splitView.orientation = LinearLayout.VERTICAL
                // In portrait the split view sits under the title bar, which is back in rootView.
                splitViewParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
                handleParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                handleParams.height = dpToPx(10)
                handleLineParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                handleLineParams.height = dpToPx(1)
                handleLineParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                handleLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_h)
                primaryParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                primaryParams.height =
                    if (primaryHeight > 0) primaryHeight else LinearLayout.LayoutParams.WRAP_CONTENT
                if (titleBar.parent == secondaryContent) {
                    secondaryContent.removeView(titleBar)
                    rootView.addView(titleBar)
                }
                // Clears the BELOW rule that the landscape branch set.
                operatePanelParams.addRule(RelativeLayout.BELOW, 0)
            }
        }

        // Reassigning the params makes each view request a new layout with the mutated values.
        splitView.layoutParams = splitViewParams
        splitView.getHandle().layoutParams = handleParams
        primaryContent.layoutParams = primaryParams
        operatePanel.layoutParams = operatePanelParams
    }

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guess_next)

        val gameConfig = GameConfig()
        gameFacade = GameController(gameConfig)
        // The board presenter gets the shared controller; its apply block binds the board view,
        // its touch handler and the floating OK button.
        segmentOfBoard = BoardPresenter(this, gameFacade, 1).apply {
            boardView = activity.findViewById(R.id.board)
            boardView.setOnTouchListener(d_2(5, this))
            btnFloatOK = activity.findViewById(R.id.ok)
            e_2.b(btnFloatOK) {
                onBtnTapOKListener()
            }
            applyStyleSettings()
        }
        // The toolbar panel shares the same controller; this block wires the Prev and Next
        // buttons, the other action buttons, the level spinner and the commentary text.
        segmentOfToolbar = GuessFragment(this, gameFacade).apply {
            // Button Prev
            val flagHolder = BooleanRef()
            // Prev's flag and object holders are shared by its repeat task and its release and
            // hold-start listeners, so all three see the same state for this button.
            val objectRef = ObjectRef<Any?>()
            val autoPlayTask =
                AutoPlayTask(
                    flagHolder,
                    this,
                    0
                )
            val mainLooper = Looper.getMainLooper()
            // Bound to the main looper, so anything posted through it runs on the UI thread.
            val handler = Handler(mainLooper)
            btnPrev = activity.findViewById(R.id.undo)
            e_2.t(
                btnPrev,
                ToolbarClickListener(this, 6),
                null,
                null,
                StopAutoPlayListener(
                    flagHolder,
                    objectRef,
                    this,
                    1
                ),
                HoldStartListener(
                    flagHolder,
                    objectRef,
                    this,
                    handler,
                    autoPlayTask,
                    5
                ),
                24
            )
            // Button Next
            val flagHolder_ = BooleanRef()
            // Next gets its own holders, handler and task, so holding one button does not touch
            // the other's state.
            val objectRef_ = ObjectRef<Any?>()
            val autoPlayTask_ =
                AutoPlayTask(
                    flagHolder_,
                    this,
                    1
                )
            val mainLooper_ = Looper.getMainLooper()
            val handler_ = Handler(mainLooper_)
            btnNext = activity.findViewById(R.id.redo)
            e_2.t(
                btnNext,
                ToolbarClickListener(this, 0),
                null,
                null,
                StopAutoPlayListener(
                    flagHolder_,
                    objectRef_,
                    this,
                    0
                ),
                HoldStartListener(
                    flagHolder_,
                    objectRef_,
                    this,
                    handler_,
                    autoPlayTask_,
                    4
                ),
                24
            )
            // Each remaining button gets a ToolbarClickListener with its own code: 1 for more, 2
            // for follow-up, 4 for answer and 5 for next problem; Prev uses 6 and Next uses 0.
            e_2.b(activity.findViewById<ImageView>(R.id.more), ToolbarClickListener(this, 1))
            e_2.b(activity.findViewById<TextView>(R.id.follow_up), ToolbarClickListener(this, 2))
            spinnerOfNextLevel = activity.findViewById(R.id.next_level)
            val array = getStringArray2(R.array.guess_level)
            val adapter =
                ArrayAdapter(activity, android.R.layout.simple_spinner_item, array)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerOfNextLevel.adapter = adapter
            spinnerOfNextLevel.onItemSelectedListener = LevelSpinnerListener()
            // Restores the stored level index, defaulting to 1, which is the second entry of
            // guess_level.
            spinnerOfNextLevel.setSelection(PreferenceUtil.getInt("KEY_GUESS_NEXT_LEVEL", 1))
            e_2.b(activity.findViewById<TextView>(R.id.answer), ToolbarClickListener(this, 4))
            e_2.b(activity.findViewById<TextView>(R.id.next_problem), ToolbarClickListener(this, 5))
            commentaryView = activity.findViewById(R.id.text)
            // LinkMovementMethod makes link spans in the commentary respond to taps.
            commentaryView.movementMethod = LinkMovementMethod.getInstance()
        }
        // These lateinit views must be assigned before the updateLayout call below, which reads
        // them; calling it earlier would throw UninitializedPropertyAccessException.
        rootView = findViewById(R.id.root)
        titleBar = findViewById(R.id.title_bar)
        splitView = findViewById(R.id.split)
        splitView.setMinSecondaryContentSize(resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))
        primaryContent = findViewById(R.id.primary_content)
        secondaryContent = findViewById(R.id.secondary_content)
        e_2.b(findViewById<ImageView>(R.id.back), TitleBarClickListener(this, 0))
        e_2.b(findViewById<TextView>(R.id.title), TitleBarClickListener(this, 1))
        val contentPanel = findViewById<RelativeLayout>(R.id.content_panel)
        operatePanel = findViewById(R.id.operate_panel)

        // 初始化滑动方向
        updateLayout(resources.configuration)

        // 全屏模式
        val fullScreen = PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false)
        // Full screen stays off unless KEY_HIDE_STATUS_BAR was stored as true.
        setFullScreen(fullScreen)

        // 添加监听
        gameFacade.gameState.searchTree = segmentOfBoard
        // The board is set as the game state's searchTree, and the toolbar panel is notified of
        // moves and edit-mode changes on the shared controller.
        gameFacade.addMoveListener(segmentOfToolbar)
        gameFacade.addEditModeListener(segmentOfToolbar)

        // 载入棋谱
        val favoriteGame: ProPredictGame? = intent?.getSerializableExtra("KEY_FAVORITE_GAME").let {
            if (it is ProPredictGame) it else null
        }
        if (favoriteGame != null) {
            segmentOfToolbar.showGame(favoriteGame)
        } else {
            segmentOfToolbar.loadNextLevel()
        }
    }

    /**
     * Reads the passed intent directly, since getIntent keeps returning the original unless
     * setIntent is called; without a ProPredictGame in it, the current problem stays on screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val favoriteGame: ProPredictGame? = intent.getSerializableExtra("KEY_FAVORITE_GAME").let {
            if (it is ProPredictGame) it else null
        }
        if (favoriteGame != null) {
            segmentOfToolbar.showGame(favoriteGame)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a theme changed while this screen was hidden shows on
        // return. Values 1 to 3 pick a tiled drawable; any other value uses the stored custom
        // color, defaulting to R.color.background.
        when (PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)) {
            // “默认”背景
            1 -> {
                primaryContent.setBackgroundResource(R.drawable.tile_tatami)
            }
            // “大海”背景
            2 -> {
                primaryContent.setBackgroundResource(R.drawable.tile_ocean)
            }
            // “原木”背景
            3 -> {
                primaryContent.setBackgroundResource(R.drawable.tile_mat)
            }
            // “自定义”背景
            else -> {
                primaryContent.setBackgroundColor(
                    PreferenceUtil.getInt(
                        "KEY_BACKGROUND_COLOR",
                        ResourceUtils.getColor(R.color.background)
                    )
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // While started, the stored flag reads false and its previous value lives in
        // autoSeekNextBranch; onStop writes it back. For example, with true stored, onStart reads
        // true and stores false, and onStop stores true again.
        autoSeekNextBranch = PreferenceUtil.prefs.getBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", false)
        PreferenceUtil.putBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", false)
    }

    override fun onStop() {
        super.onStop()
        PreferenceUtil.putBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", autoSeekNextBranch)
    }

    /**
     * The single controller shared by the board presenter, the toolbar panel and the game state
     * wiring in onCreate.
     */
    lateinit var gameFacade: GameController

    lateinit var segmentOfBoard: BoardPresenter

    lateinit var segmentOfToolbar: GuessFragment

    /**
     * Holds the auto-seek preference between onStart and onStop, while the stored copy reads
     * false.
     */
    var autoSeekNextBranch = false
}
