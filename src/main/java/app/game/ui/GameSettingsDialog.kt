/*
 * Builds the game page's analysis and playing settings dialogs, applies their results, and drives
 * the state switch that pauses and resumes the engine. Each show method fills a custom AlertDialog
 * from the GameController's gameState, hands its widgets to listener objects, and sets the
 * positive button's handler only after show. The suspend apply methods copy widget values into
 * gameState.config and either start a new game or patch the current one. They then send a
 * kata-set-param command, restart the engine when its config changed or it is not ready, and
 * dismiss the dialog.
 */
package app.game.ui

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.Engine
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.view.GroupButtonView
import cn.garlavik.aq.view.LeftRightButton
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.util.InflateUtil

import com.bumptech.glide.e_2
import com.kyleduo.switchbutton.SwitchButton

import app.ui.KataWeightConfig
import app.ui.HandicapSelectionListener
import app.ui.OpeningBookLoader
import app.ui.BoardBounds
import app.ui.ConfigDialogActions
import app.ui.VisibilityToggleAction
import app.ui.SgfArchive
import app.ui.EngineManager
import app.ui.ButtonClickAction

import app.base.ActivityModule
import app.base.BaseActivity
import app.base.BaseController
import app.multi.TaggedState
import app.game.SgfGame
import app.game.SgfNode2
import app.util.dpToPx
import app.prefs.PreferenceUtil
import util.LazyFactory
import app.dialogs.builder.AlertDialogBuilder
import app.board.tasks.MultiRequestHandler
import callbacks.AnalysisTask

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import listeners.GameModeListener

/**
 * 棋局頁設定 dialog：分析模式設定、對弈模式設定，以及狀態開關。
 * Game settings dialogs: analysis settings, playing settings, and the state switch.
 */
class GameSettingsDialog(activity: BaseActivity, owner: BaseController)
    : ActivityModule(activity, owner), AnalysisTask, GameModeListener {

    /**
     * Switch that the pause and restore methods drive; applyAnalyseSettings restarts the engine
     * only while it is checked. It is lateinit, so any method here that reads it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var switchOfState: SwitchButton
    /**
     * Stop button that stopGame hides; since onDestroyed calls stopGame, it has to be assigned
     * before the module is destroyed.
     */
    lateinit var btnStop: ImageView
    lateinit var leftRightButton: LeftRightButton
    /**
     * Set by onPauseGame and cleared by restoreSwitch, so restoreSwitch turns the switch back on
     * only when a pause turned it off, not when the user did.
     */
    var switchPending = false

    /**
     * Turns the state switch off through isChecked, so its change listener runs, and records that
     * this switch-off came from a pause so restoreSwitch can undo it.
     */
    fun onPauseGame() {
        switchOfState.isChecked = false
        switchPending = true
    }

    /**
     * Stops the engine and hides the stop button when the module is torn down, using the same path
     * as a user stop.
     */
    override fun onDestroyed() {
        stopGame()
    }

    /**
     * Mode 0 shows the switch and mode 1 hides it; any other value leaves the switch untouched.
     */
    fun onStateVisibilityChanged(state: Int) {
        if (state == 0) {
            switchOfState.visibility = View.VISIBLE
            // Unchecks the switch without firing its listener, so entering this mode does not
            // itself trigger a stop or start.
            switchOfState.setCheckedImmediatelyNoEvent(false)
            // Activates the engine controller only when gameState reports the engine ready;
            // otherwise the controller's active state is left as it was.
            if ((data as GameController).gameState.isEngineReady()) {
                (data as GameController).engineController.setActive(true)
            }
        } else if (state == 1) {
            switchOfState.visibility = View.GONE
        }
    }

    /**
     * Forwards the listener's mode value unchanged, so the same 0/1 meaning applies.
     */
    override fun onGameModeChanged(mode: Int) = onStateVisibilityChanged(mode)

    /**
     * Acts only after onPauseGame: a pause sets the switch off and switchPending true, this call
     * sets the switch back on and clears the flag, and a second call then does nothing.
     */
    fun restoreSwitch() {
        if (switchPending) {
            switchOfState.isChecked = true
            switchPending = false
        }
    }

    /** The analysis time ran out: the switch goes off until restoreSwitch. */
    override fun stop() = onPauseGame()

    /** A step in analysis mode (the session's idle state): the switch the time limit turned off goes back on. */
    override fun cancel() = restoreSwitch()

    /**
     * Launches a coroutine on the activity and runs an EngineLoadAction built for this module as a
     * suspend function, so callers return at once without waiting for the engine.
     */
    fun startGame() {
        // The cast throws ClassCastException if this module is attached to any activity other than
        // GameActivity.
        val gameActivity = activity as GameActivity
        gameActivity.launch {
            @Suppress("UNCHECKED_CAST")
            (EngineLoadAction(this@GameSettingsDialog, null) as suspend () -> Any?).invoke()
        }
    }

    /**
     * Dismisses any progress dialog first, so a loading indicator from an engine start does not
     * stay on screen after the engine is stopped.
     */
    fun stopGame() {
        activity.dismissProgressDialog()
        (data as GameController).stopEngine()
        btnStop.visibility = View.GONE
    }

    /**
     * 啟動新棋局，並將 [size]、[komi]、[handicap]、[rules] 套用至遊戲。
     * Starts a new game with the specified [size], [komi], [handicap], and [rules].
     */
    fun startNewGame(size: Int, komi: Float, handicap: Int, rules: String) {
        // 先儲存當前棋局
        SgfArchive.INSTANCE.archive(data as GameController)
        (data as GameController).resetGame()
        (data as GameController).gameState.name = null
        // 新棋局
        val sgf = SgfGame()
        // The current game is archived before resetGame, so it is saved before being cleared.
        // Player names come from string resources, and size, komi, handicap and rules are written
        // into the SGF before loadGame receives it.
        sgf.setBlackName(getString2(R.string.black))
        sgf.setWhiteName(getString2(R.string.white))
        sgf.setBoardSize(size)
        sgf.setKomi(komi)
        sgf.setHandicap(handicap)
        sgf.setRules(rules)
        // A parentless root node starts the move tree of the new game before it is loaded with 0
        // as the second argument.
        sgf.root = SgfNode2(null)
        (data as GameController).loadGame(sgf, 0)
    }

    /**
     * 檢查網路連接狀態，已連接則啟動引擎，否則顯示重新連接對話框。
     * Checks network connectivity; starts the engine when connected, otherwise shows a reconnect dialog.
     */
    fun checkNetworkAndStart() {
        // Reads the active network through ConnectivityManager; activeNetworkInfo is null when
        // there is no default network, which takes the reconnect branch.
        val connectivityManager =
            this.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Both a missing network and one that is present but not connected count as offline.
        if (networkInfo != null && networkInfo.isConnected) {
            startGame()
        } else {
            // Offers a titled dialog whose two actions are SwitchStateAction instances with codes
            // 3 and 4, one for each button.
            val dialog = this.activity.showTitledDialog(
                R.string.dialog_remote_connect_suspend_message, R.string.dialog_reload,
                SwitchStateAction(this, 3),
                SwitchStateAction(this, 4)
            )
            // Disabling both back-press and outside-touch cancel means the dialog closes only
            // through one of its two actions.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 顯示分析模式的設定選項，包括引擎、棋盤大小、讓子、規則、貼目、思考時間、開局庫與征子補丁。
     * Shows the analysis settings dialog with engine, board size, handicap, rule, komi, think time,
     * opening book and ladder patch options.
     *
     * @param newKifu 是否為新棋譜 / Whether this is for a new kifu
     * @param autoStart 是否自動啟動遊戲 / Whether to automatically start the game
     */
    fun showAnalyseSettingsDialog(newKifu: Boolean, autoStart: Boolean) {

        // With no engines there is nothing to select, so the method returns without showing any
        // dialog.
        val engines = EngineManager.engines
        if (engines.isEmpty()) {
            return
        }
        val context = this.activity
        var currentEngineIndex = 0
        // Finds the engine whose config equals the saved analysis engine config; when none
        // matches, the loop leaves currentEngineIndex at engines.size.
        for (e in engines) {
            if (e.config == (data as GameController).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig) {
                break
            }
            currentEngineIndex++
        }
        // Falls back to the first engine; with three engines and no match, index 3 becomes 0.
        if (currentEngineIndex >= engines.size) {
            currentEngineIndex = 0 // 相當於 configEngine 不存在
        }
        // A mutable holder shared by the spinner listener, the manage action and the
        // positive-button listener, so a change made through one of them is seen by the others.
        val currentEngine: Ref.ObjectRef<Engine> = Ref.ObjectRef()
        currentEngine.element = engines[currentEngineIndex]
        val customView = InflateUtil.inflate<View>(context, R.layout.dialog_game_analyse_settings, null, false)
        val boardSizeEditText: PlusMinusEditText =
            customView.findViewById<PlusMinusEditText>(R.id.size)
        // Board size is limited to 7..19 lines, and the current game's size is the starting value.
        boardSizeEditText.setRange(7, 19)
        boardSizeEditText.number = (data as GameController).gameState.boardSize
        val komiTitleTextView = customView.findViewById<TextView>(R.id.komi_title)
        val ruleTitleTextView = customView.findViewById<TextView>(R.id.rule_title)

        // 引擎選擇
        val handicapSpinner = customView.findViewById<Spinner>(R.id.handicap)
        val engineLayout = customView.findViewById<LinearLayout>(R.id.engine_layout)
        val engineSpinner = customView.findViewById<Spinner>(R.id.engine)
        val engineAdapter = ArrayAdapter<Engine>(context, android.R.layout.simple_spinner_item, engines)
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        engineSpinner.setAdapter(engineAdapter)
        // Shows the matched engine; the holder above already points at the same entry.
        engineSpinner.setSelection(currentEngineIndex, true)
        engineSpinner.setOnItemSelectedListener(
            EngineSpinnerListener(
                currentEngine,
                engines,
                komiTitleTextView,
                ruleTitleTextView,
                this,
                0
            )
        )
        e_2.b(
            customView.findViewById<Button>(R.id.manage),
            EngineDialogAction(
                this,
                currentEngine,
                engineAdapter,
                engineSpinner,
                engines,
                1
            )
        )
        // The engine row is hidden, but the holder still starts at the engine matched from the
        // saved config, and that engine is what the apply step stores.
        engineLayout.setVisibility(View.GONE)

        val maxThinkTimeEditText =
            customView.findViewById<PlusMinusEditText>(R.id.max_byoyomi_time)
        // Analysis time is bounded to 0..3600 and prefilled from mAnalyseTime;
        // applyAnalyseSettings stores the number back into the same field.
        maxThinkTimeEditText.setRange(0, 3600)
        maxThinkTimeEditText.number =
            (data as GameController).gameState.config.mAnalyseModeConfig.mAnalyseTime

        val komiEditText: EditText = customView.findViewById<EditText>(R.id.komi)
        val ruleSpinner = customView.findViewById<Spinner>(R.id.rule)

        // 规则逻辑
        ruleSpinner.setOnItemSelectedListener(HandicapSelectionListener(komiEditText, 1))

        // 讓子逻辑
        if (newKifu) {
            // 默认规则，日-6.5，中-7.5
            if (PreferenceUtil.getInt(
                    "KEY_DEFAULT_RULE",
                    if (LazyFactory.prefersChineseRule()) 0 else 1
                ) == 0
            ) {
                // For a new kifu, the stored KEY_DEFAULT_RULE picks the defaults. Its fallback is
                // 0 when LazyFactory.prefersChineseRule() is true and 1 otherwise. Either way the
                // handicap starts at position 0.
                handicapSpinner.setSelection(0)
                ruleSpinner.setSelection(0)
                komiEditText.setText("7.5")
            } else {
                handicapSpinner.setSelection(0)
                ruleSpinner.setSelection(1)
                komiEditText.setText("6.5")
            }
        } else {
            val gameState = (data as GameController).gameState
            // Spinner position p stands for handicap p + 1, except position 0, which means no
            // handicap. The inverse here maps handicap 2 to position 1, and the apply step turns
            // position 1 back into 2.
            handicapSpinner.setSelection(if (gameState.handicap == 0) 0 else gameState.handicap - 1)
            ruleSpinner.setSelection(e_2.m((data as GameController).gameState.rules))
            // An existing game keeps its komi, shown as the float's string form, such as 6.5.
            komiEditText.setText((data as GameController).gameState.komi.toString())
        }

        // 開局庫設定
        val openingBookLayout =
            customView.findViewById<RelativeLayout>(R.id.opening_book_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.opening_book_title),
            ToolbarActionHandler(this, 7)
        )
        val openingBookSwitch = customView.findViewById<SwitchButton>(R.id.opening_book)
        // The opening book switch starts unchecked each time rather than from mOpeningBookEnable,
        // so confirming without touching it stores false.
        openingBookSwitch.setCheckedImmediately(false)

        // 征子補丁設定
        val ladderPatchLayout =
            customView.findViewById<RelativeLayout>(R.id.ladder_patch_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.ladder_patch_title),
            ToolbarActionHandler(this, 8)
        )
        val ladderPatchSwitch = customView.findViewById<SwitchButton>(R.id.ladder_patch)
        // The ladder switch also opens unchecked, and the apply step writes its state into
        // mBadMoveFixEnable.
        ladderPatchSwitch.setCheckedImmediately(false)

        // 更多設定
        val moreSettingsLayout =
            customView.findViewById<LinearLayout>(R.id.more_settings_layout)
        val moreSettingsFoldArrow =
            customView.findViewById<ImageView>(R.id.more_arrow)
        e_2.b(
            moreSettingsLayout,
            ConfigDialogActions(
                moreSettingsLayout,
                this,
                openingBookLayout,
                ladderPatchLayout,
                moreSettingsFoldArrow,
                customView,
                2
            )
        )
        // The more-settings row starts hidden; ConfigDialogActions receives it along with the
        // opening book and ladder rows and the fold arrow.
        moreSettingsLayout.setVisibility(View.GONE)

        // ModeChoiceListener with code 1 handles the negative button here; the playing dialog
        // passes code 0.
        val onClickListener: DialogInterface.OnClickListener = ModeChoiceListener(
            autoStart, this, 1
        )
        // 对话框标题
        val builder = AlertDialogBuilder(context)
        val customTitleView = LayoutInflater.from(context)
            .inflate(R.layout.vw_dialog_title, null as ViewGroup?)
        customTitleView.findViewById<TextView>(R.id.dialog_title)
            .setText(if (newKifu) R.string.dialog_new_kifu_title else R.string.dialog_game_analyze_settings_title)
        builder.setCustomTitle(customTitleView)
        builder.setCustomView(customView)
        // A null listener still creates the button. Its real handler is installed after show,
        // because a listener given to the builder would close the dialog on every click.
        builder.setPositiveButton(if (newKifu) R.string.dialog_create else R.string.dialog_ok, null)
        builder.setNegativeButton(R.string.dialog_cancel, onClickListener)
        // Neither back nor outside touch closes the dialog, so it ends only through its buttons.
        builder.setCancelable(false)
        // getButton returns the button only once the dialog is shown, which is why these calls
        // come in this order.
        val ad = builder.show()
        val positiveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE)
        // A click here leaves the dialog open. BoardSetupClickListener receives the dialog itself,
        // and applyAnalyseSettings dismisses it at the end.
        positiveButton.setOnClickListener(
            BoardSetupClickListener(
                boardSizeEditText,
                currentEngine,
                this,
                handicapSpinner,
                newKifu,
                autoStart,
                openingBookSwitch,
                ladderPatchSwitch,
                maxThinkTimeEditText,
                ruleSpinner,
                komiEditText,
                ad
            )
        )
    }

    /**
     * 顯示對弈模式的各種設定選項，包括引擎、開局庫、對手難度、規則等。
     * Shows the playing settings dialog with options such as engine, opening book, opponent difficulty, and rules.
     *
     * @param newKifu 是否為新棋譜 / Whether this is for a new kifu
     * @param autoStart 是否自動啟動遊戲 / Whether to automatically start the game
     */
    fun showPlaySettingsDialog(newKifu: Boolean, autoStart: Boolean) {

        // As in the analysis dialog, nothing is shown when no engine exists.
        val engines = EngineManager.engines
        if (engines.isEmpty()) {
            return
        }
        val context = activity
        val customView: View = InflateUtil.inflate<View>(context, R.layout.dialog_game_play_settings, null, false)

        // 玩家执子
        val colorLayout = customView.findViewById<LinearLayout>(R.id.color_layout)
        val colorSpinner = customView.findViewById<Spinner>(R.id.color)
        // A saved color of 1 selects position 1, and any other value selects position 0.
        // applyPlaySettings maps position 0 back to -1 and every other position to 1.
        colorSpinner.setSelection(if ((data as GameController).gameState.config.mPlayModeConfig.mPlayerColor.toInt() != 1) 0 else 1)
        val boardSizeEditText = customView.findViewById<PlusMinusEditText>(R.id.size)
        boardSizeEditText.setRange(7, 19)
        boardSizeEditText.number = (data as GameController).gameState.boardSize
        val komiTitleTextView = customView.findViewById<TextView>(R.id.komi_title)
        val ruleTitleTextView = customView.findViewById<TextView>(R.id.rule_title)
        val handicapSpinner = customView.findViewById<Spinner>(R.id.handicap)

        // 对局时限设置
        val speedConfig = BoardBounds(
            (data as GameController).gameState.config.mPlayModeConfig.mMaxThinkTime,
            (data as GameController).gameState.config.mPlayModeConfig.mMinPlayInterval,
            (data as GameController).gameState.config.mPlayModeConfig.mMaxFirstPlayout,
            (data as GameController).gameState.config.mPlayModeConfig.mMaxTotalPlayout,
            (data as GameController).gameState.config.mPlayModeConfig.mPlayMode == 0
        )
        // speedConfig holds max think time, min play interval, max first playout and max total
        // playout as left, top, right and bottom, plus whether the play mode is 0. Its toString is
        // shown here and later reported as the speed parameter.
        val conditionsTextView = customView.findViewById<TextView>(R.id.play_conditions)
        conditionsTextView.text = speedConfig.toString()
        // ButtonClickAction gets both the bounds and this text view. applyPlaySettings reads left,
        // top, right and bottom from the same object, so any changes made to it reach the saved
        // config.
        e_2.b(
            customView.findViewById<Button>(R.id.play_speed),
            ButtonClickAction(
                activity,
                speedConfig,
                conditionsTextView,
                0
            )
        )

        // 对手难度
        val difficultyLayout = customView.findViewById<LinearLayout>(R.id.difficulty_layout)
        val difficultySpinner = customView.findViewById<Spinner>(R.id.difficulty)
        val difficultyAdapter = ArrayAdapter<String?>(
            context,
            android.R.layout.simple_spinner_item,
            getStringArray2(R.array.difficulty_lite)
        )
        difficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        difficultySpinner.setAdapter(difficultyAdapter)
        // The stored difficulty is used directly as a position in difficulty_lite, and
        // applyPlaySettings stores the selected position back into mDifficulty.
        difficultySpinner.setSelection((data as GameController).gameState.config.mPlayModeConfig.mDifficulty)

        // 自定义引擎
        var currentEngineIndex = 0
        // Unlike the analysis dialog, this search compares whole Engine objects with mCustomEngine
        // rather than their configs; no match again falls back to index 0.
        for (e in engines) {
            if (e == (data as GameController).gameState.config.mPlayModeConfig.mCustomEngine) {
                break
            }
            currentEngineIndex++
        }
        if (currentEngineIndex >= engines.size) {
            currentEngineIndex = 0 // 相當於 configEngine 不存在
        }
        val currentEngine: Ref.ObjectRef<Engine> = Ref.ObjectRef()
        currentEngine.element = engines[currentEngineIndex]
        val engineLayout = customView.findViewById<LinearLayout>(R.id.engine_layout)
        val engineSpinner = customView.findViewById<Spinner>(R.id.engine)
        val engineAdapter = ArrayAdapter<Engine>(context, android.R.layout.simple_spinner_item, engines)
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        engineSpinner.setAdapter(engineAdapter)
        engineSpinner.setSelection(currentEngineIndex, true)
        engineSpinner.setOnItemSelectedListener(
            EngineSpinnerListener(
                currentEngine,
                engines,
                komiTitleTextView,
                ruleTitleTextView,
                this,
                1
            )
        )
        e_2.b(
            customView.findViewById<Button>(R.id.manage),
            EngineDialogAction(
                this,
                currentEngine,
                engineAdapter,
                engineSpinner,
                engines,
                0
            )
        )
        // The engine row starts hidden, and MultiRequestHandler below receives it with the
        // difficulty row, the speed bounds and the conditions text.
        engineLayout.setVisibility(View.GONE)

        // 对局模式
        val gameMode = customView.findViewById<GroupButtonView>(R.id.mode)
        gameMode.setOnCheckedChangeListener(
            MultiRequestHandler(
                difficultyLayout,
                engineLayout,
                speedConfig,
                conditionsTextView
            )
        )
        // The mode is selected by its tag string, so mode 0 selects the button tagged "0";
        // applyPlaySettings parses the checked tag back into an Int.
        gameMode.selectByTag((data as GameController).gameState.config.mPlayModeConfig.mPlayMode.toString())
        val modeLayout = customView.findViewById<View>(R.id.mode_layout)
        // The mode row is hidden, so the selection made from the saved mode is the one normally
        // read back on save.
        modeLayout.setVisibility(View.GONE)

        val komiEditText = customView.findViewById<EditText>(R.id.komi)
        val ruleSpinner = customView.findViewById<Spinner>(R.id.rule)

        // 规则逻辑
        ruleSpinner.setOnItemSelectedListener(HandicapSelectionListener(komiEditText, 2))

        // 让子逻辑
        if (newKifu) {
            // 默认规则，日-6.5，中-7.5
            if (PreferenceUtil.getInt(
                    "KEY_DEFAULT_RULE",
                    if (LazyFactory.prefersChineseRule()) 0 else 1
                ) == 0
            ) {
                handicapSpinner.setSelection(0)
                ruleSpinner.setSelection(0)
                komiEditText.setText("7.5")
            } else {
                handicapSpinner.setSelection(0)
                ruleSpinner.setSelection(1)
                komiEditText.setText("6.5")
            }
        } else {
            val gameState = (data as GameController).gameState
            handicapSpinner.setSelection(if (gameState.handicap == 0) 0 else gameState.handicap - 1)
            ruleSpinner.setSelection(e_2.m((data as GameController).gameState.rules))
            komiEditText.setText((data as GameController).gameState.komi.toString())
        }

        // 允许认输
        val resignSwitch = customView.findViewById<SwitchButton>(R.id.allow_resign)
        // The switch shows the inverse of mDoNotResign, and applyPlaySettings inverts it again on
        // save, so checked means mDoNotResign is false.
        resignSwitch.setCheckedImmediately(!(data as GameController).gameState.config.mPlayModeConfig.mDoNotResign)

        // 更多设置
        val moreSettingsLayout = customView.findViewById<LinearLayout>(R.id.more_settings_layout)
        val moreSettingsFoldArrow = customView.findViewById<ImageView>(R.id.more_arrow)

        // 玩家用时
        val playerMainTimeLayout = customView.findViewById<RelativeLayout>(R.id.player_main_time_layout)
        val playerMainTimeEditText =
            customView.findViewById<PlusMinusEditText>(R.id.player_main_time)
        // Main time may be any non-negative Int up to Int.MAX_VALUE - 1; byoyomi time and count
        // get no range here.
        playerMainTimeEditText.setRange(0, Int.MAX_VALUE - 1)
        playerMainTimeEditText.number =
            (data as GameController).gameState.config.mPlayModeConfig.mPlayerMainTime
        val playerByoyomiTimeLayout =
            customView.findViewById<RelativeLayout>(R.id.player_byoyomi_time_layout)
        val playerByoyomiTimeEditText =
            customView.findViewById<PlusMinusEditText>(R.id.player_byoyomi_time)
        playerByoyomiTimeEditText.number =
            (data as GameController).gameState.config.mPlayModeConfig.mPlayerByoyomiTime
        val playerByoyomiCountLayout =
            customView.findViewById<RelativeLayout>(R.id.player_byoyomi_count_layout)
        val playerByoyomiCountEditText =
            customView.findViewById<PlusMinusEditText>(R.id.player_byoyomi_count)
        playerByoyomiCountEditText.number =
            (data as GameController).gameState.config.mPlayModeConfig.mPlayerByoyomiCount
        val playerByoyomiLayout =
            customView.findViewById<RelativeLayout>(R.id.player_byoyomi_layout)
        val playerByoyomiSwitch = customView.findViewById<SwitchButton>(R.id.player_byoyomi)
        // The byoyomi switch starts from mIsPlayerTimed. VisibilityToggleListener receives the
        // main time, byoyomi time and count rows together with the more-settings row.
        playerByoyomiSwitch.setCheckedImmediately((data as GameController).gameState.config.mPlayModeConfig.mIsPlayerTimed)
        playerByoyomiSwitch.setOnCheckedChangeListener(
            VisibilityToggleListener(
                playerMainTimeLayout,
                moreSettingsLayout,
                playerByoyomiTimeLayout,
                playerByoyomiCountLayout
            )
        )

        // 后台思考
        val ponderingLayout = customView.findViewById<RelativeLayout>(R.id.pondering_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.pondering_title),
            ToolbarActionHandler(this, 1)
        )
        val ponderingSwitch = customView.findViewById<SwitchButton>(R.id.pondering)
        // Pondering, opening book and ladder patch all open unchecked, so saving without touching
        // them writes false into mPondering, mOpeningBookEnable and mBadMoveFixEnable.
        ponderingSwitch.setCheckedImmediately(false)

        // 开局库设置
        val openingBookLayout =
            customView.findViewById<RelativeLayout>(R.id.opening_book_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.opening_book_title),
            ToolbarActionHandler(this, 2)
        )
        val openingBookSwitch = customView.findViewById<SwitchButton>(R.id.opening_book)
        openingBookSwitch.setCheckedImmediately(false)

        // 征子补丁设置
        val ladderPatchLayout =
            customView.findViewById<RelativeLayout>(R.id.ladder_patch_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.ladder_patch_title),
            ToolbarActionHandler(this, 3)
        )
        val ladderPatchSwitch = customView.findViewById<SwitchButton>(R.id.ladder_patch)
        ladderPatchSwitch.setCheckedImmediately(false)

        // 更多设置
        e_2.b(
            moreSettingsLayout,
            VisibilityToggleAction(
                moreSettingsLayout,
                this,
                ponderingLayout,
                openingBookLayout,
                ladderPatchLayout,
                playerByoyomiLayout,
                playerMainTimeLayout,
                playerByoyomiSwitch,
                playerByoyomiTimeLayout,
                playerByoyomiCountLayout,
                moreSettingsFoldArrow,
                customView
            )
        )
        // The more-settings row starts hidden; VisibilityToggleAction receives it with every
        // optional row, the byoyomi switch and the fold arrow.
        moreSettingsLayout.visibility = View.GONE

        // 对局类型设置
        val typeLayout = customView.findViewById<LinearLayout>(R.id.type_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.type_title),
            ToolbarActionHandler(this, 4)
        )
        val typeSpinner = customView.findViewById<Spinner>(R.id.type)
        val typeExtraInfo = customView.findViewById<TextView>(R.id.type_extra_info)
        val typeExtraLayout =
            customView.findViewById<LinearLayout>(R.id.type_extra_layout)
        val miscTypeN = customView.findViewById<EditText>(R.id.n)
        // Guide values are floats shown in their string form; applyPlaySettings parses them back
        // and turns empty or invalid text into 0.
        miscTypeN.setText((data as GameController).gameState.config.mPlayModeConfig.mGuideNValue.toString())
        val miscTypeM = customView.findViewById<EditText>(R.id.m)
        miscTypeM.setText((data as GameController).gameState.config.mPlayModeConfig.mGuideMValue.toString())
        val typeAdapter = ArrayAdapter<String?>(
            context,
            android.R.layout.simple_spinner_item,
            getStringArray2(R.array.game_type)
        )
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        typeSpinner.setAdapter(typeAdapter)
        // Game type and style both restore by position from the saved config.
        // GameModeSpinnerListener gets the extra-info, color, pondering and more-settings widgets
        // tied to the chosen type.
        typeSpinner.setSelection((data as GameController).gameState.config.mPlayModeConfig.mGameType)
        typeSpinner.setOnItemSelectedListener(
            GameModeSpinnerListener(
                typeExtraInfo,
                typeExtraLayout,
                colorLayout,
                ponderingLayout,
                ponderingSwitch,
                moreSettingsLayout
            )
        )
        val styleLayout = customView.findViewById<LinearLayout>(R.id.style_layout)
        e_2.b(
            customView.findViewById<TextView>(R.id.style_title),
            ToolbarActionHandler(this, 5)
        )
        val styleSpinner = customView.findViewById<Spinner>(R.id.style)
        val styleAdapter = ArrayAdapter<String?>(
            context,
            android.R.layout.simple_spinner_item,
            getStringArray2(R.array.game_style)
        )
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        styleSpinner.setAdapter(styleAdapter)
        styleSpinner.setSelection((data as GameController).gameState.config.mPlayModeConfig.mStyle)

        // The type row is hidden while style stays visible, and the style row's top margin is set
        // to zero pixels through dpToPx(0).
        typeLayout.visibility = View.GONE
        val styleLayoutParams = styleLayout.layoutParams as LinearLayout.LayoutParams
        styleLayoutParams.topMargin = dpToPx(0)
        styleLayout.setLayoutParams(styleLayoutParams)

        // Code 0 marks the playing dialog for the ModeChoiceListener on the negative button.
        val onClickListener = ModeChoiceListener(
            autoStart,
            this,
            0
        )
        // 对话框标题
        val builder = AlertDialogBuilder(context)
        val customTitleView = LayoutInflater.from(context)
            .inflate(R.layout.vw_dialog_title, null as ViewGroup?)
        customTitleView.findViewById<TextView>(R.id.dialog_title)
            .setText(if (newKifu) R.string.dialog_new_kifu_title else R.string.dialog_game_play_settings_title)
        builder.setCustomTitle(customTitleView)
        builder.setCustomView(customView)
        // As in the analysis dialog, the positive handler is replaced after show, so the dialog
        // stays open until something dismisses it.
        builder.setPositiveButton(if (newKifu) R.string.dialog_create else R.string.dialog_ok, null)
        builder.setNegativeButton(R.string.dialog_cancel, onClickListener)
        builder.setCancelable(false)
        val ad = builder.show()
        val positiveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE)
        // NewGameClickListener gets every widget that applyPlaySettings reads, plus the dialog,
        // which applyPlaySettings dismisses at its end.
        positiveButton.setOnClickListener(
            NewGameClickListener(
                boardSizeEditText,
                gameMode,
                difficultySpinner,
                currentEngine,
                this,
                handicapSpinner,
                newKifu,
                autoStart,
                openingBookSwitch,
                typeSpinner,
                styleSpinner,
                miscTypeN,
                miscTypeM,
                colorSpinner,
                speedConfig,
                ponderingSwitch,
                ladderPatchSwitch,
                resignSwitch,
                playerByoyomiSwitch,
                playerMainTimeEditText,
                playerByoyomiTimeEditText,
                playerByoyomiCountEditText,
                ruleSpinner,
                komiEditText,
                ad
            )
        )
    }

    /**
     * 應用對弈模式設定並儲存；新棋譜時建立新棋局，必要時重新啟動引擎。
     * Applies the playing settings, creates a new game for a new kifu, and restarts the engine when needed.
     */
    suspend fun applyPlaySettings(
        autoStart: Boolean,
        openingBookSwitch: SwitchButton,
        gameTypeSpinner: Spinner,
        styleSpinner: Spinner,
        miscTypeN: EditText,
        miscTypeM: EditText,
        colorSpinner: Spinner,
        gameModeButtons: GroupButtonView,
        difficultySpinner: Spinner,
        currentEngine: Ref.ObjectRef<Engine>,
        speedConfig: BoardBounds,
        ponderingSwitch: SwitchButton,
        ladderPatchSwitch: SwitchButton,
        resignSwitch: SwitchButton,
        playerByoyomiSwitch: SwitchButton,
        playerMainTimeEditText: PlusMinusEditText,
        playerByoyomiTimeEditText: PlusMinusEditText,
        playerByoyomiCountEditText: PlusMinusEditText,
        ruleSpinner: Spinner,
        komiEditText: EditText,
        boardSize: Int,
        handicapSpinner: Spinner,
        dialog: AlertDialog,
        newKifu: Boolean
    ) {
        // autoStart switches the controller to display mode 1; applyAnalyseSettings uses 0 for the
        // same flag.
        if (autoStart) {
            (data as GameController).displayMode = 1
        }
        // The opening book is loaded at most once: only when its switch is on and gameState has no
        // position yet.
        if (openingBookSwitch.isChecked) {
            if ((data as GameController).gameState.position == null) {
                val act: BaseActivity = activity
                act.showLoadingDialog(R.string.loading)
                // Passes the coroutine's continuation to ensureOpeningBook. The call suspends
                // until that continuation is resumed, unless the block returns a value other than
                // COROUTINE_SUSPENDED, in which case execution continues at once.
                suspendCoroutineUninterceptedOrReturn<Any?> { OpeningBookLoader.ensureOpeningBook(act, it) }
                // A null result leaves position null, so the next apply with the switch on tries
                // the load again.
                val position = OpeningBookLoader.loadOpeningBook()
                position?.let {
                    (data as GameController).gameState.position = position
                }
                // Dismisses the loading indicator shown above, whether or not a position was
                // found.
                activity.dismissProgressDialog()
            }
        }
        (data as GameController).gameState.config.mPlayModeConfig.mGameType =
            gameTypeSpinner.selectedItemPosition
        (data as GameController).gameState.config.mPlayModeConfig.mStyle =
            styleSpinner.selectedItemPosition
        val guideNString = miscTypeN.getText().toString()
        (data as GameController).gameState.config.mPlayModeConfig.mGuideNValue =
            if (!TextUtils.isEmpty(guideNString)) {
                // Text that is not a float, such as "1.2.3", prints its stack trace and stores 0;
                // empty text stores 0 without any parse attempt.
                try {
                    guideNString.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0f
                }
            } else {
                0f
            }
        val guideMString = miscTypeM.getText().toString()
        (data as GameController).gameState.config.mPlayModeConfig.mGuideMValue =
            if (!TextUtils.isEmpty(guideMString)) {
                try {
                    guideMString.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0f
                }
            } else {
                0f
            }
        (data as GameController).gameState.config.mPlayModeConfig.mPlayerColor =
            (if (colorSpinner.selectedItemPosition != 0) 1 else -1).toByte()
        // A null or empty tag, or one that is not an integer, stores play mode 0; the !! below is
        // reached only after the empty check has passed.
        val tag: String? =
            gameModeButtons.getCheckedRadioButtonTag()
        (data as GameController).gameState.config.mPlayModeConfig.mPlayMode =
            if (!TextUtils.isEmpty(tag)) {
                try {
                    Integer.parseInt(tag!!)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0
                }
            } else {
                0
            }
        (data as GameController).gameState.config.mPlayModeConfig.mDifficulty =
            difficultySpinner.selectedItemPosition
        (data as GameController).gameState.config.mPlayModeConfig.mCustomEngine =
            currentEngine.element
        (data as GameController).gameState.config.mPlayModeConfig.mMaxThinkTime =
            speedConfig.left
        (data as GameController).gameState.config.mPlayModeConfig.mMinPlayInterval =
            speedConfig.top
        (data as GameController).gameState.config.mPlayModeConfig.mMaxFirstPlayout =
            speedConfig.right
        (data as GameController).gameState.config.mPlayModeConfig.mMaxTotalPlayout =
            speedConfig.bottom
        (data as GameController).gameState.config.mPlayModeConfig.mPondering =
            ponderingSwitch.isChecked
        (data as GameController).gameState.config.mPlayModeConfig.mOpeningBookEnable =
            openingBookSwitch.isChecked
        (data as GameController).gameState.config.mPlayModeConfig.mBadMoveFixEnable =
            ladderPatchSwitch.isChecked
        (data as GameController).gameState.config.mPlayModeConfig.mDoNotResign =
            !resignSwitch.isChecked
        (data as GameController).gameState.config.mPlayModeConfig.mIsPlayerTimed =
            playerByoyomiSwitch.isChecked
        (data as GameController).gameState.config.mPlayModeConfig.mPlayerMainTime =
            playerMainTimeEditText.getNumber()
        (data as GameController).gameState.config.mPlayModeConfig.mPlayerByoyomiTime =
            playerByoyomiTimeEditText.getNumber()
        (data as GameController).gameState.config.mPlayModeConfig.mPlayerByoyomiCount =
            playerByoyomiCountEditText.getNumber()

        // Reports a tagged event with the board size, the chosen style and the speed bounds' text.
        // The size is read before the branches below change boardSize, so it is the size from
        // before this apply.
        val event = TaggedState(8)
        event.eventId = "1006"
        event.putParam(
            "size",
            (data as GameController).gameState.boardSize.toString()
        )
        event.putParam(
            "style",
            (data as GameController).gameState.config.mPlayModeConfig.mStyle.toString()
        )
        event.putParam("speed", speedConfig.toString())
        event.reportEvent()

        val rule = e_2.l(ruleSpinner.selectedItemPosition)

        // 全局设置
        val komiString = komiEditText.getText().toString()
        // Komi defaults to 7.5 when the field is empty or not a float; for example, "abc" logs the
        // exception and keeps 7.5.
        var komi = 7.5f
        if (!TextUtils.isEmpty(komiString)) {
            try {
                komi = komiString.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        // A new kifu rebuilds the game with the chosen size, komi, handicap and rule. Otherwise
        // the current game is changed field by field and the config is saved with setGameConfig,
        // which this branch never calls.
        if (newKifu) {
            // 新建棋譜
            var handicap = handicapSpinner.selectedItemPosition
            // Maps the spinner position back to a stone count: 0 stays 0 and p becomes p + 1, so
            // position 3 means 4 stones.
            handicap = if (handicap == 0) 0 else handicap + 1
            (data as GameController).gameState.boardSize = boardSize
            (data as GameController).gameState.blackPlayer.setBoardSize(boardSize)
            (data as GameController).ruleName = rule
            (data as GameController).gameState.komi = komi
            (data as GameController).gameState.blackPlayer.setKomi(komi)
            // Size and komi are passed from gameState after the assignments above; startNewGame
            // archives and resets the current game before loading the new one.
            startNewGame(
                (data as GameController).gameState.boardSize,
                (data as GameController).gameState.komi,
                handicap,
                (data as GameController).gameState.rules
            )

            // kata-set-param playoutDoublingAdvantage
            val playModeSelectConfig = (data as GameController).gameState.config.getPlayModeSelectConfig()
            // Starts from the PDA of the selected play config when it is a LocalKataConfig, and
            // from 0 otherwise, then lets the style adjust it.
            val pda = if (playModeSelectConfig is LocalKataConfig) playModeSelectConfig.mPDA else 0f
            var factor: Float
            // Warlike or chaos style takes the larger of the depth factor and pda. The handicap
            // used is at least 2, so handicap 0 still looks up the factor for 2.
            if ((data as GameController).gameState.config.mPlayModeConfig.isWarlikeStyle() || (data as GameController).gameState.config.mPlayModeConfig.isChaosStyle()) {
                factor =
                    KataWeightConfig.getDepthFactor(Math.max(2, (data as GameController).gameState.handicap))
                factor = Math.max(factor, pda)
            } else if ((data as GameController).gameState.config.mPlayModeConfig.isClassicalStyle()) {
                factor =
                    KataWeightConfig.getDepthFactor(Math.max(2, (data as GameController).gameState.handicap))
                // Classical style negates the factor and keeps the smaller value, so the result is
                // at most minus the depth factor, and lower still if pda is lower.
                factor = Math.min(-factor, pda)
            } else {
                // Any other style keeps a negative pda as it is. Otherwise it takes the larger of
                // pda and the depth factor for the actual handicap, without the minimum of 2.
                if (pda < 0) {
                    factor = pda
                } else {
                    factor =
                        KataWeightConfig.getDepthFactor((data as GameController).gameState.handicap)
                    factor = Math.max(factor, pda)
                }
            }

            // Joins the non-empty parts with spaces, so factor 1.5 gives "kata-set-param
            // playoutDoublingAdvantage 1.5" once trim removes the trailing space.
            val params = arrayOf("playoutDoublingAdvantage", factor.toString())
            val command = StringBuilder("kata-set-param ")
            for (param in params) {
                if (!TextUtils.isEmpty(param)) {
                    command.append(param)
                    command.append(" ")
                }
            }
            (data as GameController).sendEngineMessage(command.toString().trim())
        } else {
            // 只设置参数
            if (boardSize != (data as GameController).gameState.boardSize) {
                (data as GameController).gameState.boardSize = boardSize
                (data as GameController).gameState.blackPlayer.setBoardSize(boardSize)
                (data as GameController).gameState.engine?.setThreads((data as GameController).gameState.boardSize)
            }
            // As with the size check above, the rule is written only when it changed, and then
            // both ruleName and rule receive it.
            if (rule != (data as GameController).gameState.rules) {
                (data as GameController).ruleName = rule
                (data as GameController).rule = rule
            }
            // Komi is compared as an exact float, so 7.5 against 7.5 skips the update. A different
            // value goes to gameState, the black player and the engine when one exists.
            if (komi != (data as GameController).gameState.komi) {
                (data as GameController).gameState.komi = komi
                (data as GameController).gameState.blackPlayer.setKomi(komi)
                (data as GameController).gameState.engine?.setValue((data as GameController).gameState.komi)
            }
            // kata-set-param playoutDoublingAdvantage
            val playModeSelectConfig = (data as GameController).gameState.config.getPlayModeSelectConfig()
            // When an existing game is edited, only the warlike, chaos and classical styles adjust
            // pda. Every other style sends pda unchanged, even when it is positive, with no depth
            // factor lookup.
            var factor = if (playModeSelectConfig is LocalKataConfig) playModeSelectConfig.mPDA else 0f
            if ((data as GameController).gameState.config.mPlayModeConfig.isWarlikeStyle() || (data as GameController).gameState.config.mPlayModeConfig.isChaosStyle()) {
                factor = Math.max(
                    KataWeightConfig.getDepthFactor(Math.max(2, (data as GameController).gameState.handicap)),
                    factor
                )
            } else if ((data as GameController).gameState.config.mPlayModeConfig.isClassicalStyle()) {
                factor = Math.min(
                    -KataWeightConfig.getDepthFactor(Math.max(2, (data as GameController).gameState.handicap)),
                    factor
                )
            }
            val params = arrayOf("playoutDoublingAdvantage", factor.toString())
            val command = StringBuilder("kata-set-param ")
            for (param in params) {
                if (!TextUtils.isEmpty(param)) {
                    command.append(param)
                    command.append(" ")
                }
            }
            (data as GameController).sendEngineMessage(command.toString().trim())
            // 儲存設定
            (data as GameController).setGameConfig((data as GameController).gameState.config)
        }

        (data as GameController).gameState.config.mPlayModeConfig.mPlayEngineConfig =
            (data as GameController).gameState.config.getPlayModeSelectConfig()
        // mPlayEngineConfig is set just above. The engine restarts when the config that
        // gameState.analyseConfig() returns differs from it, or when the engine is not ready;
        // otherwise the running engine is kept.
        if ((data as GameController).gameState.analyseConfig() != (data as GameController).gameState.config.mPlayModeConfig.mPlayEngineConfig || !(data as GameController).gameState.isEngineReady()) {
            startGame()
        }
        // startGame only launches a coroutine, so the dialog may close while the engine is still
        // loading.
        dialog.dismiss()
    }

    /**
     * 應用分析模式設定並儲存；新棋譜時建立新棋局，必要時在狀態開關開啟時重新啟動引擎。
     * Applies the analysis settings, creates a new game for a new kifu, and restarts the engine
     * when needed and the state switch is on.
     */
    suspend fun applyAnalyseSettings(
        autoStart: Boolean,
        openingBookSwitch: SwitchButton,
        ladderPatchSwitch: SwitchButton,
        maxThinkTimeEditText: PlusMinusEditText,
        ruleSpinner: Spinner,
        komiEditText: EditText,
        boardSize: Int,
        handicapSpinner: Spinner,
        currentEngine: Ref.ObjectRef<Engine>,
        dialog: AlertDialog,
        newKifu: Boolean
    ) {
        // autoStart selects display mode 0 for analysis.
        if (autoStart) {
            (data as GameController).displayMode = 0
        }
        // Same one-time opening book load as in applyPlaySettings, guarded by the switch and a
        // null position.
        if (openingBookSwitch.isChecked) {
            if ((data as GameController).gameState.position == null) {
                val act: BaseActivity = activity
                act.showLoadingDialog(R.string.loading)
                suspendCoroutineUninterceptedOrReturn<Any?> { OpeningBookLoader.ensureOpeningBook(act, it) }
                val position = OpeningBookLoader.loadOpeningBook()
                position?.let {
                    (data as GameController).gameState.position = position
                }
                activity.dismissProgressDialog()
            }
        }

        (data as GameController).gameState.config.mAnalyseModeConfig.mOpeningBookEnable =
            openingBookSwitch.isChecked
        (data as GameController).gameState.config.mAnalyseModeConfig.mBadMoveFixEnable =
            ladderPatchSwitch.isChecked
        (data as GameController).gameState.config.mAnalyseModeConfig.mAnalyseTime =
            maxThinkTimeEditText.getNumber()

        // Reports a tagged event carrying only the board size, read before a new kifu changes it.
        val event = TaggedState(8)
        event.eventId = "1007"
        event.putParam(
            "size",
            (data as GameController).gameState.boardSize.toString()
        )
        event.reportEvent()

        val rule = e_2.l(ruleSpinner.selectedItemPosition)

        // 全局设置
        val komiString = komiEditText.getText().toString().trim()
        // Komi here is trimmed before parsing and otherwise follows the same 7.5 fallback as the
        // playing settings.
        var komi = 7.5f
        if (!TextUtils.isEmpty(komiString)) {
            try {
                komi = komiString.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        if (newKifu) {
            // 新建棋譜
            var handicap = handicapSpinner.selectedItemPosition
            // Same position-to-handicap mapping as in applyPlaySettings: position 1 means 2
            // stones.
            handicap = if (handicap == 0) 0 else handicap + 1
            (data as GameController).gameState.boardSize = boardSize
            (data as GameController).gameState.blackPlayer.setBoardSize(boardSize)
            (data as GameController).ruleName = rule
            (data as GameController).gameState.komi = komi
            (data as GameController).gameState.blackPlayer.setKomi(komi)
            startNewGame(
                (data as GameController).gameState.boardSize,
                (data as GameController).gameState.komi,
                handicap,
                (data as GameController).gameState.rules
            )

            // kata-set-param playoutDoublingAdvantage
            val pda =
                (currentEngine.element.config as? LocalKataConfig)?.mPDA ?: 0f
            // Analysis sends the chosen engine's own PDA with no style adjustment, or 0 when its
            // config is not a LocalKataConfig, giving "kata-set-param playoutDoublingAdvantage
            // 0.0".
            val params = arrayOf("playoutDoublingAdvantage", pda.toString())
            val command = StringBuilder("kata-set-param ")
            for (param in params) {
                if (!TextUtils.isEmpty(param)) {
                    command.append(param)
                    command.append(" ")
                }
            }
            (data as GameController).sendEngineMessage(command.toString().trim())
        } else {
            // 只设置参数
            if (boardSize != (data as GameController).gameState.boardSize) {
                (data as GameController).gameState.boardSize = boardSize
                (data as GameController).gameState.blackPlayer.setBoardSize(boardSize)
                (data as GameController).gameState.engine?.setThreads((data as GameController).gameState.boardSize)
            }
            // The rule is written only when it differs from gameState.rules, and then both
            // ruleName and rule receive it.
            if (rule != (data as GameController).gameState.rules) {
                (data as GameController).ruleName = rule
                (data as GameController).rule = rule
            }
            // Exact float comparison, as in applyPlaySettings; a changed komi also reaches the
            // engine when one exists.
            if (komi != (data as GameController).gameState.komi) {
                (data as GameController).gameState.komi = komi
                (data as GameController).gameState.blackPlayer.setKomi(komi)
                (data as GameController).gameState.engine?.setValue((data as GameController).gameState.komi)
            }
            // kata-set-param playoutDoublingAdvantage
            val factor = (currentEngine.element.config as? LocalKataConfig)?.mPDA ?: 0f
            val params = arrayOf("playoutDoublingAdvantage", factor.toString())
            val command = StringBuilder("kata-set-param ")
            for (param in params) {
                if (!TextUtils.isEmpty(param)) {
                    command.append(param)
                    command.append(" ")
                }
            }
            (data as GameController).sendEngineMessage(command.toString().trim())
            // 儲存設定
            (data as GameController).setGameConfig((data as GameController).gameState.config)
        }
        (data as GameController).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig =
            currentEngine.element.config

        // mAnalyseEngineConfig has just been set to the chosen engine's config, so a different
        // engine or an engine that is not ready calls for a restart.
        if ((data as GameController).gameState.analyseConfig() != (data as GameController).gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig || !(data as GameController).gameState.isEngineReady()) {
            // The restart happens only while the state switch is on; with the switch off, the new
            // config is stored but no engine is started.
            if (switchOfState.isChecked) {
                startGame()
            }
        }
        // The dialog closes whether or not the engine was restarted.
        dialog.dismiss()
    }
}
