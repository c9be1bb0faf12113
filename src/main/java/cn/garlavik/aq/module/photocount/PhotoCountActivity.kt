/*
 * Runs a Go scoring screen: a board view with a territory overlay, a split pane with an editor tab
 * and a photo tab, and a score panel. onCreate wires the views, listeners and tab pages, then
 * launches a coroutine action when the intent carries an SGF string. applyLayoutForOrientation
 * switches the split between side by side and stacked and moves the title bar to match. Scoring
 * state goes through gameHolder's game, board and current node. showScoreForMode prepares the
 * panel and hands the position to ScoreManager, showScoreResult fills the panel from
 * ScoreManager.scoreGame, and clearScore returns the board and overlay to the unscored state.
 */
package cn.garlavik.aq.module.photocount

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.base.BaseActivity
import lambdas.ActionLambda
import chess.ChessUtils
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.SplitView
import cn.garlavik.lib.go.board.BoardView
import cn.garlavik.lib.go.view.TerrainMapView
import com.bumptech.glide.AppHelper
import com.bumptech.glide.e_2
import app.board.tasks.GameController
import app.util.dpToPx
import game.go.Game
import indicator.MagicIndicatorPageListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.MagicIndicator
import app.pager.ViewListPagerAdapter
import app.photocount.handlers.ActivityItem
import app.photocount.handlers.BoardTouchListener
import app.photocount.handlers.CheckedChangeHandler
import app.photocount.handlers.KomiPanel
import app.photocount.handlers.PanelButtonListener
import app.photocount.handlers.PhotoCountAction
import app.photocount.handlers.PhotoCountClickHandler
import app.photocount.handlers.PhotoTabAdapter
import app.photocount.handlers.SeekListener
import app.photocount.handlers.SideRadioListener
import app.photocount.handlers.TerritoryResultCallback
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.ui.ScoreManager
import app.game.SgfGame
import app.game.SgfNode2
import cn.garlavik.lib.go.board.theme.GoTheme
import app.theme.BoardThemes
import app.client.prefersChineseRules

/**
 * 数目活动
 */
class PhotoCountActivity : BaseActivity() {

    /**
     * Assigned once in init, before onCreate runs. Every getter and scoring call reads the game,
     * board and current node through this holder.
     */
    @JvmField
    val gameHolder: GameController

    lateinit var rootView: RelativeLayout
    lateinit var titleBar: RelativeLayout
    lateinit var splitView: SplitView
    lateinit var primaryContent: RelativeLayout
    lateinit var secondaryContent: RelativeLayout
    lateinit var operatePanel: RelativeLayout
    lateinit var boardView: BoardView
    lateinit var terrainMapView: TerrainMapView
    lateinit var scoreBtn: ImageView
    lateinit var scorePanel: ScrollView

    lateinit var scoreRuleView: TextView
    lateinit var scoreResultView: TextView
    lateinit var scoreDetailsView: TextView

    lateinit var confirmButton: Button

    lateinit var territoryMode: RadioGroup

    lateinit var magicIndicator: MagicIndicator
    lateinit var viewPager: ViewPager

    /**
     * Written only by showScoreResult. Until then they keep their 0f defaults.
     */
    @JvmField var scoreBlack: Float = 0f
    @JvmField var scoreWhite: Float = 0f
    @JvmField var scoreDiff: Float = 0f
    @JvmField var sgfText: String? = null

    /**
     * Each is built by its PhotoCountAction initializer on first read, which happens in
     * configureTab. configureTab casts editTab to KomiPanel and compareTab to ActivityItem, so a
     * different result type fails there with ClassCastException.
     */
    val compareTab: Lazy<Any?> = lazy(PhotoCountAction(this, 3))
    val editTab: Lazy<Any?> = lazy(PhotoCountAction(this, 4))

    init {
        // The game starts with a single root node that has no parent.
        gameHolder = GameController(SgfGame().apply { root = SgfNode2(null) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_count)

        rootView = findViewById(R.id.root)
        titleBar = findViewById(R.id.title_bar)
        splitView = findViewById(R.id.split)
        // The minimum size comes from a dimension resource, so it scales with screen density.
        splitView.setMinSecondaryContentSize(resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))

        primaryContent = findViewById(R.id.primary_content)
        secondaryContent = findViewById(R.id.secondary_content)

        e_2.b(findViewById<ImageView>(R.id.back), PhotoCountClickHandler(this, 5))
        e_2.b(findViewById<TextView>(R.id.title), PhotoCountClickHandler(this, 7))
        e_2.c(findViewById<ImageView>(R.id.down), PhotoCountClickHandler(this, 8), 7)
        e_2.c(findViewById<ImageView>(R.id.save), PhotoCountClickHandler(this, 9), 7)
        e_2.c(findViewById<ImageView>(R.id.share), PhotoCountClickHandler(this, 0), 7)

        boardView = findViewById(R.id.board)
        boardView.setDrawCoordinateStyle(AppHelper.getCoordsStyle())
        boardView.setDrawNumberStyle(1)
        // Maps the stone size setting 0..3 to a spacing of twice its value: 0, 2, 4, 6. Any other
        // setting leaves the view's own spacing in place.
        when (AppHelper.getStoneSize()) {
            0 -> boardView.setStoneSpace(0)
            1 -> boardView.setStoneSpace(2)
            2 -> boardView.setStoneSpace(4)
            3 -> boardView.setStoneSpace(6)
        }
        boardView.setDisplayMultiple1On(AppHelper.isDisplayMultiple())
        boardView.setStoneShadowOn(AppHelper.isStoneShadowEnabled())
        boardView.setLineColor(AppHelper.getBoardLineColor())
        boardView.setMarkerColor(AppHelper.getMarkerColor())
        boardView.setGoTheme(GoTheme().apply {
            boardTheme = BoardThemes.getBoardTheme(AppHelper.getBoardTheme(), AppHelper.getBoardColor())
            blackStone = BoardThemes.getStone(AppHelper.getStoneTheme(), true)
            whiteStone = BoardThemes.getStone(AppHelper.getStoneTheme(), false)
        })
        boardView.setOnTouchListener(BoardTouchListener(this, 0))

        terrainMapView = findViewById(R.id.terrain_map)
        // Both overlay colors are read from the theme set just above, so this must stay after
        // setGoTheme.
        terrainMapView.setBlackAreaColor(boardView.getGoTheme().boardTheme.colorSt)
        terrainMapView.setWhiteAreaColor(boardView.getGoTheme().boardTheme.colorInner)
        terrainMapView.setOnTouchListener(BoardTouchListener(this, 1))

        scoreBtn = findViewById(R.id.score)
        e_2.c(scoreBtn, PhotoCountClickHandler(this, 1), 7)
        scorePanel = findViewById(R.id.score_panel)
        scoreRuleView = findViewById(R.id.score_rule)
        scoreResultView = findViewById(R.id.score_result)
        e_2.b(scoreResultView, PhotoCountClickHandler(this, 2))
        scoreDetailsView = findViewById(R.id.score_details)
        confirmButton = findViewById(R.id.confirm_result)
        e_2.b(confirmButton, PhotoCountClickHandler(this, 3))
        val continueBtn: Button = findViewById(R.id.continue_play)
        e_2.b(continueBtn, PhotoCountClickHandler(this, 6))

        territoryMode = findViewById(R.id.territory_mode)
        territoryMode.setOnCheckedChangeListener(CheckedChangeHandler(0, this))

        magicIndicator = findViewById(R.id.tab)
        val navigator = CommonNavigator(this)
        navigator.adapter = PhotoTabAdapter(this, 0)
        magicIndicator.setNavigator(navigator)
        viewPager = findViewById(R.id.pager)

        val tabList = mutableListOf<View>()
        // Must run after magicIndicator and viewPager are assigned, because it installs the pager
        // adapter and the indicator's page listener.
        configureTab(tabList)

        intent.getStringExtra("KEY_SGF")?.let {
            // launch is the coroutines extension on CoroutineScope, called here with the activity
            // as receiver. The action is cast to a suspend block type before launch.
            launch(block = ActionLambda(this, it, null, 3) as suspend CoroutineScope.() -> Unit)
        }

        val container: RelativeLayout = findViewById(R.id.content_panel)
        operatePanel = findViewById(R.id.operate_panel)
        val config = resources.configuration
        // Applies the layout once for the starting orientation. Later rotations arrive through
        // onConfigurationChanged.
        applyLayoutForOrientation(config)
    }

    /**
     * 根据屏幕方向应用布局
     *
     * @param newConfig 屏幕方向配置
     */
    fun applyLayoutForOrientation(newConfig: Configuration) {
        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
        val heightPixels = Resources.getSystem().displayMetrics.heightPixels
        // Both keys embed the current screen size in pixels, so each size keeps its own stored
        // value. With no stored entry the result is 0, which the branches below turn into
        // WRAP_CONTENT.
        val contentPanelLandscape = PreferenceUtil.getInt("KEY_CONTENT_WIDTH_" + widthPixels + "x" + heightPixels, 0)
        val contentPanelPortrait = PreferenceUtil.getInt("KEY_CONTENT_HEIGHT_" + Resources.getSystem().displayMetrics.widthPixels + "x" + Resources.getSystem().displayMetrics.heightPixels, 0)

        // These are the views' existing params objects. They are changed in place and then set
        // back at the end so the views request a new layout.
        val svParams = splitView.layoutParams as RelativeLayout.LayoutParams
        val handleParams = splitView.getHandle().layoutParams as LinearLayout.LayoutParams
        val lineParams = findViewById<ImageView>(R.id.handle_line).layoutParams as RelativeLayout.LayoutParams
        val scParams = primaryContent.layoutParams as LinearLayout.LayoutParams
        val oParams = operatePanel.layoutParams as RelativeLayout.LayoutParams

        when (newConfig.orientation) {
            // Landscape places the panes side by side. BELOW 0 clears the rule that put the split
            // under the title bar.
            Configuration.ORIENTATION_LANDSCAPE -> {
                splitView.orientation = LinearLayout.HORIZONTAL
                svParams.addRule(RelativeLayout.BELOW, 0)
                handleParams.width = dpToPx(10)
                handleParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                lineParams.width = dpToPx(1)
                lineParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                lineParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_v)
                scParams.width = if (contentPanelLandscape <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else contentPanelLandscape
                scParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The parent check keeps repeated calls from moving the bar twice. addView on a
                // view that still has a parent throws IllegalStateException.
                if (titleBar.parent == rootView) {
                    rootView.removeView(titleBar)
                    secondaryContent.addView(titleBar)
                }
                // Here the title bar sits inside the secondary pane, so the operate panel is
                // placed under it.
                oParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
            }

            // Portrait stacks the panes and puts the split below the title bar, which goes back
            // into the root.
            Configuration.ORIENTATION_PORTRAIT -> {
                splitView.orientation = LinearLayout.VERTICAL
                svParams.addRule(RelativeLayout.BELOW, R.id.title_bar)
                handleParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                handleParams.height = dpToPx(10)
                lineParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                lineParams.height = dpToPx(1)
                lineParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                findViewById<ImageView>(R.id.handle_bar).setImageResource(R.drawable.handle_h)
                scParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                scParams.height = if (contentPanelPortrait <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else contentPanelPortrait
                if (titleBar.parent == secondaryContent) {
                    secondaryContent.removeView(titleBar)
                    rootView.addView(titleBar)
                }
                // The title bar has left this container, so the BELOW rule is cleared.
                oParams.addRule(RelativeLayout.BELOW, 0)
            }
        }
        // Runs for every orientation value. When the value is neither landscape nor portrait, the
        // params are set back unchanged.
        splitView.layoutParams = svParams
        splitView.getHandle().layoutParams = handleParams
        primaryContent.layoutParams = scParams
        operatePanel.layoutParams = oParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the ScoreManager state once this screen is destroyed.
        ScoreManager.reset()
    }

    override fun onResume() {
        super.onResume()
        val background = PreferenceUtil.getInt("KEY_BACKGROUND_THEME", 1)
        // Values 1 to 3 pick a tiled drawable. Any other value uses the stored background color,
        // falling back to the color resource.
        when (background) {
            1 -> primaryContent.setBackgroundResource(R.drawable.tile_tatami)
            2 -> primaryContent.setBackgroundResource(R.drawable.tile_ocean)
            3 -> primaryContent.setBackgroundResource(R.drawable.tile_mat)
            else -> primaryContent.setBackgroundColor(PreferenceUtil.getInt("KEY_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)))
        }
    }

    override fun onBackPressed() {
        // Back does not finish the activity directly. It opens a two-button dialog, and each
        // button gets its own PhotoCountAction.
        showDialog(
            getString(R.string.dialog_do_you_back_message),
            null,
            getString(R.string.dialog_ok),
            getString(R.string.dialog_back_to_analyze),
            PhotoCountAction(this, 0),
            PhotoCountAction(this, 2)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this in place of recreating the activity only when the activity handles
        // the change itself. The same layout code then re-runs for the new orientation.
        applyLayoutForOrientation(newConfig)
    }

    fun getEditableSgfGame(): SgfGame {
        val sgfGame = getSgfGame()
        // Takes the game's path up to the current node. The flag passed as true has a meaning that
        // copyUntil defines.
        val sgfNodesPath = sgfGame.copyUntil(gameHolder.currentNode, true)
        // White to move: append an empty black move so the side to move is kept
        if (gameHolder.board.currentColor() == (-1).toByte()) {
            // Falls back to the root when the path has no last node, for example when the current
            // node is the root. The empty B move is then attached to the root.
            val currentNode = sgfNodesPath.lastNode() ?: sgfNodesPath.root
            val nextNode = SgfNode2(currentNode)
            nextNode["B"] = ""
            currentNode.addChild(nextNode)
        }
        return sgfNodesPath
    }

    fun getGoGame(): Game = gameHolder.board

    fun getSgfGame(): SgfGame = gameHolder.game

    fun clearScore() {
        // Deselecting the button and hiding the panel is the reverse of what showScoreForMode
        // sets.
        scoreBtn.isSelected = false
        scorePanel.visibility = View.GONE
        // Sets every chain back to active, so no chain stays marked inactive once the score is
        // cleared.
        for (chain in getGoGame().chains) {
            chain.active = true
        }
        terrainMapView.terrainMap = null
        terrainMapView.aliveMap = null
        terrainMapView.highlightIntersection = null
        // postInvalidate schedules the redraw on the UI thread, so it also works when called from
        // another thread.
        terrainMapView.postInvalidate()
    }

    private fun configureTab(tabList: MutableList<View>) {
        // The editor page is added before the compare page, so the page order matches TAB_TITLES.
        val editPanel = editTab.value as KomiPanel
        editPanel.apply {
            val view = LayoutInflater.from(activity).inflate(R.layout.vw_tab_edit, null, false)
            alternateBtn = view.findViewById<LinearLayout>(R.id.alternate).apply {
                e_2.b(this, PanelButtonListener(editPanel, 0))
            }
            alternateIcon = view.findViewById(R.id.alternate_icon)
            blackBtn = view.findViewById<LinearLayout>(R.id.add_black).apply {
                e_2.b(this, PanelButtonListener(editPanel, 1))
            }
            whiteBtn = view.findViewById<LinearLayout>(R.id.add_white).apply {
                e_2.b(this, PanelButtonListener(editPanel, 2))
            }
            eraseBtn = view.findViewById<LinearLayout>(R.id.erase).apply {
                e_2.b(this, PanelButtonListener(editPanel, 3))
            }
            // Called only after all four edit buttons are assigned.
            updateButtons()
            komiTxt = view.findViewById(R.id.komi)
            komiSeek = view.findViewById<SeekBar>(R.id.komi_seek).apply {
                // max 21 gives 22 positions, 0 through 21.
                max = 21
                setOnSeekBarChangeListener(SeekListener(0, editPanel))
                // The starting position comes from the default rule preference, not a komi value.
                // Rule 0, the default when prefersChineseRules is true, starts at 15. Any other
                // rule starts at 13.
                val currentKomi = PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (prefersChineseRules()) 0 else 1)
                progress = if (currentKomi == 0) 15 else 13
            }
            sideToMoveGroup = view.findViewById<RadioGroup>(R.id.side_to_move).apply {
                setOnCheckedChangeListener(SideRadioListener(editPanel, 0))
            }
            ruleGroup = view.findViewById<RadioGroup>(R.id.rule).apply {
                setOnCheckedChangeListener(SideRadioListener(editPanel, 1))
                val currentRule = PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (prefersChineseRules()) 0 else 1)
                // Checks the radio button that matches the same rule preference, so this group and
                // the komi bar start from one setting.
                if (currentRule == 0) check(R.id.cn) else check(R.id.jp)
            }
            // Runs after sideToMoveGroup is assigned, so the update can read that group.
            updateSideToMove()
            tabList.add(view)
        }

        (compareTab.value as ActivityItem).apply {
            val view = LayoutInflater.from(activity).inflate(R.layout.vw_tab_compare, null, false)
            // label is used as a file path. decodeFile returns null when the file cannot be
            // decoded, and a null bitmap leaves the view with no image.
            view.findViewById<ImageView>(R.id.image).setImageBitmap(BitmapFactory.decodeFile(label))
            tabList.add(view)
        }

        viewPager.adapter = ViewListPagerAdapter(ArrayList(tabList))
        // Keeps every page alive, so the editor's views and listeners survive when the user
        // switches tabs.
        viewPager.offscreenPageLimit = tabList.size
        // Moves the tab indicator as the pager is swiped.
        viewPager.addOnPageChangeListener(MagicIndicatorPageListener(magicIndicator))
    }

    fun showScoreResult() {
        // Scores the current board using the game's rule and komi, and copies the three numbers
        // into the fields.
        val result = ScoreManager.scoreGame(getGoGame(), getSgfGame().rule, getSgfGame().komi)
        scoreBlack = result.blackScore
        scoreWhite = result.whiteScore
        // ScoreResult's third score (named komi there) is the stone-scoring one.
        scoreDiff = result.komi
        terrainMapView.setAliveMap(result.aliveMap)
        terrainMapView.setTerrainMap(result.terrainMap)
        scoreResultView.text = result.resultText
        // Turns the result view back on with a help icon after showScoreForMode turned it off. Its
        // click goes to the handler set in onCreate.
        scoreResultView.isEnabled = true
        ChessUtils.setLeftDrawable(scoreResultView, R.drawable.ic_help_white_24dp)
        scoreDetailsView.visibility = View.VISIBLE
        scoreDetailsView.text = result.detailsText
    }

    fun showScoreForMode(raiseScore: Int) {
        // raiseScore is a radio button id. When that button is already checked, the method
        // prepares the panel and starts scoring.
        val currentMode = if (territoryMode.checkedRadioButtonId == raiseScore) {
            if (getSgfGame().rule == "japanese") {
                getString(R.string.scoring_jp)
            } else {
                getString(R.string.scoring_cn)
            }
        } else {
            // Otherwise it only checks that button, which notifies the listener installed on
            // territoryMode in onCreate. This call itself does no scoring.
            territoryMode.findViewById<RadioButton>(raiseScore).isChecked = true
            return
        }
        val ruleStr = getSgfGame().rule
        // Any rule string other than the two named values is shown as the Chinese rule.
        val rule = if (ruleStr == "japanese") {
            getString(R.string.rule_japanese)
        } else if (ruleStr == "stone-scoring") {
            getString(R.string.rule_ancient_chinese)
        } else {
            getString(R.string.rule_chinese)
        }

        val detailStr = if (ruleStr == "japanese") {
            ResourceUtils.getString(R.string.komi_jp, getSgfGame().komi)
        } else {
            // Non-Japanese rules show half the komi; for example, a komi of 7.5 is shown as 3.75.
            ResourceUtils.getString(R.string.komi_cn, getSgfGame().komi / 2)
        }

        scoreBtn.isSelected = true
        scorePanel.visibility = View.VISIBLE
        scoreRuleView.text = "$rule - $detailStr"
        scoreResultView.text = currentMode
        // The result view stays off with no icon until a result is shown.
        scoreResultView.isEnabled = false
        ChessUtils.setLeftDrawable(scoreResultView, 0)

        // The timestamp and the radio id go to the callback along with the activity.
        val currentTimeMillis = System.currentTimeMillis()
        val sgf = getSgfGame()
        // Scoring starts from gameHolder's current node and board. The outcome is handed to
        // TerritoryResultCallback.
        ScoreManager.loadSgf(sgf, gameHolder.currentNode, getGoGame(), TerritoryResultCallback(this, currentTimeMillis, raiseScore, 0))
    }

    companion object {
        /** Titles of the two tabs, in the order configureTab adds their pages: board editor, then the photo. */
        @JvmField
        val TAB_TITLES = intArrayOf(R.string.tab_title_edit, R.string.tab_title_compare)
    }
}
