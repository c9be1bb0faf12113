/*
 * Connects the mode bar's create, settings, state-switch, mode and stop controls to the GameFacade
 * and runs the engine's lifecycle. attachEngine picks the analyse-mode engine config for a loaded
 * game and the play-mode one otherwise. It builds a client for that config, wraps it in an
 * EngineBridge with a connect and failure listener, and attaches it through analyserFacade, whose
 * callback sets the stop button and decides whether to auto-start. Each failure path goes back
 * through stopEngine and in most branches unchecks stateSwitch, so the switch tracks whether
 * analysis should run. The two settings dialogs work on a copy of EngineManager's engine list,
 * write the chosen values into data.config on OK or reload, start a fresh game through
 * startNewGame for a new kifu, and then reattach.
 */
package cn.garlavik.aq.module.game.segments

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.multi.TaggedState
import app.base.BaseActivity
import base.BaseSegment
import b1.ClientListener
import app.gtp.GtpEngine as AnalyseClient
import app.gtp.GtpResponseListener as EngineListener
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.EngineManager
import cn.garlavik.aq.view.LeftRightButton
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.onSingleClick
import cn.garlavik.lib.base.extend.onThrottledClick
import cn.garlavik.lib.base.util.CpuUtils
import app.gtp.IndexedText as ConnectResult
import app.game.SgfGame
import app.game.SgfNode
import androidx.collection.ArrayMap
import com.kyleduo.switchbutton.SwitchButton
import com.umeng.analytics.MobclickAgent
import c1.EngineBridge
import engine.LocalKataClient
import remote.RemoteKataClient
import remote.RemoteKataVIPClient
import engine2.LocalLeelaClient
import app.remote.RemoteGtpClient as RemoteLeelaClient
import cn.garlavik.aq.module.game.segments.SegmentListener
import util.DeviceUtils
import preference.Preferences
import java.util.Arrays

/**
 * Segment that switches between analyse and play mode, opens their settings dialogs, and attaches
 * or stops the engine for the GameFacade.
 */
class GameModeSegment(
    activity: BaseActivity,
    data: GameFacade
) : BaseSegment<GameFacade>(activity, data), SegmentListener {

    /**
     * Its checked state decides whether a loaded game starts analysing after attach, and many
     * failure paths uncheck it with setChecked, which goes through StateCheckedListener.
     */
    private lateinit var stateSwitch: SwitchButton

    /**
     * The left side is analyse and the right side is play, so select(0) in the play dialog's
     * cancel handler returns the button to analyse.
     */
    private lateinit var modeBtn: LeftRightButton

    /**
     * Shown only by the attach callback for remote configs and hidden by every stopEngine call, so
     * it is visible only while a remote engine is attached.
     */
    private lateinit var stopBtn: ImageView

    /**
     * Views are bound in init, so the lateinit fields are set before any listener can fire.
     */
    init {
        (findViewById(R.id.create) as ImageView).onThrottledClick(listener = CreateClick(this))
        (findViewById(R.id.settings) as ImageView).onThrottledClick(listener = SettingsClick(this))
        // The switch is stored before its listener is set, so the listener and every later path
        // can read stateSwitch.
        stateSwitch = findViewById(R.id.state) as SwitchButton
        // The listener receives this segment, so toggling the switch can reach the segment's
        // engine methods.
        stateSwitch.setOnCheckedChangeListener(StateCheckedListener(this))
        modeBtn = findViewById(R.id.mode) as LeftRightButton
        // The left and right labels set here fix the order that select(0) and the selection
        // listener depend on: position 0 is analyse and 1 is play.
        modeBtn.setLeftText(R.string.game_mode_analyse)
        modeBtn.setRightText(R.string.game_mode_play)
        // Selecting a side is reported to LeftRightSelectListener, which is given this segment.
        modeBtn.setSelectedListener(LeftRightSelectListener(this))
        // The stop button is bound last. stopEngine and the attach callback are the only code here
        // that change its visibility.
        stopBtn = findViewById(R.id.stop) as ImageView
        // A throttled click keeps repeated taps from opening several stop dialogs at once.
        stopBtn.onThrottledClick(listener = StopClick(this))
    }

    /**
     * Resets the game and drops the old analysis result before loading the fresh SgfGame, so
     * results from the previous board are not shown on the new one. handicapIndex goes straight to
     * setHandicap, so callers pass the count already mapped from the spinner.
     */
    internal fun startNewGame(segment: GameModeSegment, boardSize: Int, komi: Float, handicapIndex: Int, rule: String) {
        // resetGame runs before the new SgfGame is built, so nothing from the old game can leak
        // into the values read below.
        data.resetGame()
        data.gameCore.analysisResult = null
        // Player names come from the segment argument's strings. Every call here passes this, so
        // they are always this segment's strings for black and white.
        val game = SgfGame().apply {
            setBlackName(segment.getString(R.string.black))
            setWhiteName(segment.getString(R.string.white))
            // Board size, komi, handicap and rule are set from the arguments as given. Any size
            // clamping, such as forcing 19 for some engines, has to happen in the caller.
            setBoardSize(boardSize)
            setKomi(komi)
            setHandicap(handicapIndex)
            setRule(rule)
            // A new empty root node gives the game no moves, so the loaded board starts at the
            // initial position.
            setRootNode(SgfNode())
        }
        // The assembled game is handed to the facade only after all of its properties are set.
        data.loadGame(game)
    }

    /**
     * Attaches only when a network is connected. Otherwise it shows a retry dialog that cannot be
     * cancelled, and ReconnectListener handles the choice.
     */
    private fun connectIfNetworkAvailable(segment: GameModeSegment) {
        // The connectivity service is read through the segment argument's activity, so the network
        // check uses the same activity as the dialogs.
        val connectivityManager = segment.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network, and that case takes the
        // retry-dialog branch.
        val info: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (info != null && info.isConnected) {
            // When the network is up, this goes straight into attachEngine, which shows the
            // loading dialog again.
            segment.attachEngine()
        } else {
            // showDialog returns a nullable dialog, so the flags below are applied through safe
            // calls and are skipped when it is null.
            segment.mActivity.showDialog(
                R.string.dialog_remote_connect_failed_message,
                R.string.dialog_reload,
                ReconnectListener(segment)
            ).apply {
                // Because it cannot be cancelled, the dialog closes only through a button, so
                // ReconnectListener always sees the user's choice.
                this?.setCancelable(false)
                this?.setCanceledOnTouchOutside(false)
            }
        }
    }

    /**
     * Starts the engine for the current state: it shows a cancellable loading dialog, builds a
     * client for the selected config, registers result callbacks on a bridge, and attaches that
     * bridge through analyserFacade.
     */
    fun attachEngine() {
        // Cancelling the loading dialog stops the engine and clears the switch for a loaded game,
        // so the switch does not stay on after a cancelled start.
        mActivity.showLoading(R.string.loading, true).setOnCancelListener {
            stopEngine()
            if (data.isGameLoaded && stateSwitch.isChecked()) {
                stateSwitch.setChecked(false)
            }
        }
        // Maps the config type to a client. Any config type not listed yields a null client.
        // RemoteKataClient is built without an EngineListener, so its engine events reach none of
        // the dialogs below.
        val clientFactory: (IConfig) -> AnalyseClient? = { config ->
            when (config) {
                is LocalLeelaConfig -> {
                    // The local Leela client gets the activity and the config, and its listener
                    // handles errors reported later while the engine runs.
                    LocalLeelaClient(mActivity, config, object : EngineListener {
                        override fun onEvent(engine: AnalyseClient, errorCode: Int, log: String) {
                            // mActivity is read into a local once, so the null check and the
                            // destroyed check apply to the same reference.
                            val activity = mActivity
                            // Engine events are handled on the UI thread and dropped once the
                            // activity is destroyed, because the handlers touch views and dialogs.
                            if (activity != null && !activity.mDestroyed) {
                                activity.runOnUiThread {
                                    // The engine is stopped before the switch is cleared and the
                                    // alert is shown, so the switch listener never sees a running
                                    // engine that has already failed.
                                    stopEngine()
                                    if (data.isGameLoaded && stateSwitch.isChecked()) {
                                        stateSwitch.setChecked(false)
                                    }
                                    // Error code 0 is reported together with config, device,
                                    // hardware, CPU model and supported ABIs before a message is
                                    // chosen. Code 2 shows the weight-incompatible message, and
                                    // any other code shows the generic local failure.
                                    val resId = when (errorCode) {
                                        0 -> {
                                            // Only error code 0 builds and reports this diagnostic
                                            // event. The other codes go straight to their alert.
                                            val logger = TaggedState(8)
                                            logger.second = "1020"
                                            logger.putParam("config", config.toString())
                                            logger.putParam("model", Build.MODEL)
                                            logger.putParam("hardware", Build.HARDWARE)
                                            logger.putParam("cpu_model", CpuUtils.cpuModel())
                                            // The log parameter joins the config, the engine log,
                                            // the device model, the CPU model and the ABI list
                                            // into one string separated by pipes.
                                            logger.putParam("log", "$config | $log | ${Build.MODEL} | ${CpuUtils.cpuModel()} ${Arrays.toString(Build.SUPPORTED_ABIS)}")
                                            logger.reportEvent()
                                            // If the engine log contains any of these texts, the
                                            // compatibility flag is persisted in Preferences and
                                            // the incompatible-engine message replaces the suspend
                                            // message.
                                            if (log.contains("has unexpected e_machine") || log.contains("unused DT entry: type 0x") || log.contains("called on a destroyed mutex") || log.contains("page record for 0x") || log.contains("type StringError")) {
                                                // This flag is written only when one of the listed
                                                // texts appears in the engine log. It is never
                                                // cleared here.
                                                Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
                                                R.string.dialog_local_engine_incompatible_message
                                            } else {
                                                R.string.dialog_local_connect_suspend_message
                                            }
                                        }
                                        // Only the local Leela branch maps code 2 to the
                                        // weight-incompatible message.
                                        2 -> R.string.dialog_local_weight_incompatible_message
                                        else -> R.string.dialog_local_engine_failed_message
                                    }
                                    // The alert uses mActivity rather than the local activity
                                    // checked above.
                                    mActivity.showAlert(resId, R.string.dialog_ok)
                                }
                            }
                        }
                    })
                }
                is LocalKataConfig -> {
                    // The local Kata client is built like the Leela one but has no code 2 case.
                    // Code 2 therefore falls to the generic engine-failed message, for example.
                    LocalKataClient(mActivity, config, object : EngineListener {
                        override fun onEvent(engine: AnalyseClient, errorCode: Int, log: String) {
                            val activity = mActivity
                            if (activity != null && !activity.mDestroyed) {
                                activity.runOnUiThread {
                                    stopEngine()
                                    // Unlike the local Leela branch, the switch is cleared here
                                    // even when no game is loaded.
                                    if (stateSwitch.isChecked()) {
                                        stateSwitch.setChecked(false)
                                    }
                                    val resId = when (errorCode) {
                                        0 -> {
                                            val logger = TaggedState(8)
                                            logger.second = "1020"
                                            logger.putParam("config", config.toString())
                                            logger.putParam("model", Build.MODEL)
                                            logger.putParam("hardware", Build.HARDWARE)
                                            logger.putParam("cpu_model", CpuUtils.cpuModel())
                                            // The reported log string has the same layout as in
                                            // the local Leela branch: config, engine log, model,
                                            // CPU model and ABIs.
                                            logger.putParam("log", "$config | $log | ${Build.MODEL} | ${CpuUtils.cpuModel()} ${Arrays.toString(Build.SUPPORTED_ABIS)}")
                                            logger.reportEvent()
                                            if (log.contains("has unexpected e_machine") || log.contains("unused DT entry: type 0x") || log.contains("called on a destroyed mutex") || log.contains("page record for 0x") || log.contains("type StringError")) {
                                                // Kata uses its own preference key, so a
                                                // compatibility flag for one local engine does not
                                                // set the other's.
                                                Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
                                                R.string.dialog_local_engine_incompatible_message
                                            } else {
                                                R.string.dialog_local_connect_suspend_message
                                            }
                                        }
                                        else -> R.string.dialog_local_engine_failed_message
                                    }
                                    mActivity.showAlert(resId, R.string.dialog_ok)
                                }
                            }
                        }
                    })
                }
                is RemoteLeelaConfig -> {
                    // The remote Leela client is built without the activity, and its listener is
                    // the only code here that maps its error codes to remote messages.
                    RemoteLeelaClient(config, object : EngineListener {
                        override fun onEvent(engine: AnalyseClient, errorCode: Int, message: String) {
                            val activity = mActivity
                            if (activity != null && !activity.mDestroyed) {
                                activity.runOnUiThread {
                                    // Unlike the local branches, the switch is not cleared right
                                    // away. It is left on so the reload or decline choice below
                                    // can decide.
                                    stopEngine()
                                    // For example, error code 2 shows the remote
                                    // weight-incompatible message and code 5 shows the generic
                                    // remote failure.
                                    val resId = when (errorCode) {
                                        0 -> R.string.dialog_remote_connect_suspend_message
                                        2 -> R.string.dialog_remote_weight_incompatible_message
                                        else -> R.string.dialog_remote_engine_failed_message
                                    }
                                    // With nothing to redo, and either no loaded game or the
                                    // switch off, only a plain alert is shown. Otherwise the user
                                    // may reload, which checks the network first, or decline,
                                    // which turns the switch off for a loaded game.
                                    if (!data.canRedo && (!data.isGameLoaded || !stateSwitch.isChecked())) {
                                        // With only an OK button, the switch keeps its current
                                        // state, which in this branch is already off or irrelevant
                                        // because no game is loaded.
                                        mActivity.showAlert(resId, R.string.dialog_ok)
                                    } else {
                                        mActivity.showDialog(resId, R.string.dialog_reload) { _, which ->
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // Reload goes through the network check first, so an
                                                // offline device gets the retry dialog instead of a
                                                // new loading dialog.
                                                connectIfNetworkAvailable(this@GameModeSegment)
                                            } else {
                                                // Any button other than reload turns the switch off,
                                                // but only for a loaded game whose switch is on.
                                                if (data.isGameLoaded && stateSwitch.isChecked()) {
                                                    stateSwitch.setChecked(false)
                                                }
                                            }
                                        }.apply {
                                            // The dialog is not cancellable, so it closes only
                                            // through its buttons and the switch state is always
                                            // settled by one of them.
                                            this?.setCancelable(false)
                                            this?.setCanceledOnTouchOutside(false)
                                        }
                                    }
                                }
                            }
                        }
                    })
                }
                is RemoteKataConfig -> {
                    RemoteKataClient(config)
                }
                is RemoteKataVIPConfig -> {
                    // The VIP client's listener shows the suspend message for every error code and
                    // ignores the code's value.
                    RemoteKataVIPClient(config, object : EngineListener {
                        override fun onEvent(engine: AnalyseClient, errorCode: Int, message: String) {
                            val activity = mActivity
                            if (activity != null && !activity.mDestroyed) {
                                activity.runOnUiThread {
                                    stopEngine()
                                    // This uses the same choice between a plain alert and a reload
                                    // dialog as the remote Leela branch.
                                    if (!data.canRedo && (!data.isGameLoaded || !stateSwitch.isChecked())) {
                                        mActivity.showAlert(R.string.dialog_remote_connect_suspend_message, R.string.dialog_ok)
                                    } else {
                                        mActivity.showDialog(R.string.dialog_remote_connect_suspend_message, R.string.dialog_reload) { _, which ->
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // Reload checks the network before attaching again,
                                                // the same as the other remote branches.
                                                connectIfNetworkAvailable(this@GameModeSegment)
                                            } else {
                                                if (data.isGameLoaded && stateSwitch.isChecked()) {
                                                    stateSwitch.setChecked(false)
                                                }
                                            }
                                        }.apply {
                                            this?.setCancelable(false)
                                            this?.setCanceledOnTouchOutside(false)
                                        }
                                    }
                                }
                            }
                        }
                    })
                }
                else -> null
            }
        }
        // A loaded game is analysed with the analyse-mode engine config, and any other state uses
        // the play-mode one. The same value later decides whether the stop button is shown.
        val config = if (data.isGameLoaded) {
            data.config.mAnalyseModeConfig.mAnalyseEngineConfig
        } else {
            data.config.mPlayModeConfig.mPlayEngineConfig
        }
        // The bridge holds the client and the listeners. A config type with no client leaves the
        // bridge with a null client.
        val bridge = EngineBridge().apply {
            // The factory runs here, so a client exists only for the config chosen above.
            setClient(clientFactory.invoke(config))
            // This listener handles connection results, while the EngineListener objects above
            // handle errors after the engine is running.
            val listener = object : ClientListener {
                // Every result delivered here stops the engine and hides the loading dialog. Local
                // Leela shows a fixed failure alert, the remote clients show result.mErrorMessage,
                // and any other client type shows nothing.
                override fun onFailed(client: AnalyseClient, result: ConnectResult) {
                    // As in the engine listeners, UI work is skipped when the activity is gone or
                    // destroyed.
                    val activity = mActivity
                    if (activity != null && !activity.mDestroyed) {
                        activity.runOnUiThread {
                            stopEngine()
                            // The loading dialog is hidden on failure too, so it never stays over
                            // the failure dialog.
                            mActivity.hideLoading()
                            when (client) {
                                is LocalLeelaClient -> {
                                    if (data.isGameLoaded && stateSwitch.isChecked()) {
                                        stateSwitch.setChecked(false)
                                    }
                                    // Local Leela always gets the same fixed alert, whatever
                                    // result.mErrorMessage holds.
                                    mActivity.showAlert(R.string.dialog_local_engine_failed_message, R.string.dialog_ok)
                                }
                                is RemoteLeelaClient, is RemoteKataClient, is RemoteKataVIPClient -> {
                                    // The failure layout is inflated with no parent and shown in a
                                    // builder dialog, so the error text can be displayed in an
                                    // EditText.
                                    val view: View = LayoutInflater.from(mActivity).inflate(R.layout.dialog_remote_connect_failed, null, false)
                                    // The remote client's error message is shown as given in the
                                    // reason field.
                                    view.findViewById<EditText>(R.id.reason).setText(result.mErrorMessage)
                                    val builder = AlertDialog.Builder(mActivity)
                                    builder.setView(view)
                                    // This uses the same rule as the engine error dialogs: reload
                                    // and cancel are offered only with a redo history, or with a
                                    // loaded game whose switch is on.
                                    if (!data.canRedo && (!data.isGameLoaded || !stateSwitch.isChecked())) {
                                        // The OK-only variant stays cancellable because
                                        // setCancelable(false) is called only in the reload
                                        // branch.
                                        builder.setPositiveButton(R.string.dialog_ok, null)
                                    } else {
                                        builder.setPositiveButton(R.string.dialog_reload) { _, _ ->
                                            connectIfNetworkAvailable(this@GameModeSegment)
                                        }
                                        // Cancel is a neutral button here, and it turns the switch
                                        // off under the same condition as the decline paths above.
                                        builder.setNeutralButton(R.string.dialog_cancel) { _, _ ->
                                            if (data.isGameLoaded && stateSwitch.isChecked()) {
                                                stateSwitch.setChecked(false)
                                            }
                                        }
                                        builder.setCancelable(false)
                                    }
                                    // The dialog is built and shown on each failure, so repeated
                                    // failures each open their own dialog.
                                    builder.show()
                                }
                            }
                        }
                    }
                }

                // A successful connection only hides the loading dialog. Starting analysis is left
                // to the attach callback below.
                override fun onConnected(client: AnalyseClient) {
                    val activity = mActivity
                    if (activity != null && !activity.mDestroyed) {
                        activity.runOnUiThread {
                            mActivity.hideLoading()
                        }
                    }
                }
            }
            // The listener is registered on the bridge so that the client's results reach onFailed
            // and onConnected.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
        // This block runs once the bridge is attached. Only remote configs get the stop button.
        data.analyserFacade.attach(bridge) {
            // Remote Leela, remote Kata and VIP configs count as remote here, and every other
            // config type hides the stop button.
            if (when (config) {
                    is RemoteLeelaConfig, is RemoteKataConfig, is RemoteKataVIPConfig -> true
                    else -> false
                }
            ) {
                stopBtn.visibility = View.VISIBLE
            } else {
                stopBtn.visibility = View.GONE
            }
            // The navigator is moved to the current node again so the newly attached engine works
            // on the position the board shows.
            data.gameCore.currentNode?.let { node -> data.navigationFacade.moveTo(node) }
            // Auto-start rule: a loaded game follows the state switch. Otherwise, when there are
            // moves to redo, analysis starts only if the current node exists and has no next node.
            // While undoing, it also needs pondering enabled. With nothing to redo, the engine
            // stays idle after attaching.
            val shouldAutoStart = if (data.isGameLoaded) {
                // For a loaded game the switch alone decides. For example, attaching after the
                // user unchecked it leaves the engine idle.
                stateSwitch.isChecked()
            } else if (data.canRedo) {
                // Example: no game loaded, redo history present, not undoing, and the current node
                // is the last one, so analysis starts whatever the pondering setting is.
                if (!data.isUndoing && data.gameCore.currentNode != null
                        && !data.gameCore.currentNode!!.hasNext()) {
                    // This is the not-undoing case at the end of the move line.
                    true
                } else data.isUndoing && data.gameCore.currentNode != null
                        && !data.gameCore.currentNode!!.hasNext() && data.config.mPlayModeConfig.mPondering
            } else false
            // start is called only after the navigator has been moved to the current node, so
            // analysis begins on the shown position.
            if (shouldAutoStart) {
                data.analyserFacade.start()
            }
        }
    }

    /**
     * Navigation is stopped before the analyser, and the stop button is hidden. Every failure path
     * calls this, including paths where no engine has started.
     */
    fun stopEngine() {
        // Both facades are stopped even when no engine was started, and failure paths call this
        // from their UI-thread handlers.
        data.navigationFacade.stop()
        data.analyserFacade.stop()
        // Hiding the button here keeps it from offering to stop a remote engine that is no longer
        // attached.
        stopBtn.visibility = View.GONE
    }

    /**
     * Builds the analyse settings dialog. newKifu decides whether size and handicap can be edited,
     * which title is shown, and whether the buttons start a new game or update the current one. OK
     * and reload both write the analyse config, and reload always reattaches or stops depending on
     * the switch.
     */
    @SuppressLint("InflateParams")
    fun showGameAnalyseSettingsDialog(newKifu: Boolean) {
        // The list is copied, so edits made in the dialog reach EngineManager only through
        // saveEngines. EngineManager.engines must not be empty, because engines[0] is read even
        // when nothing matches.
        var engines = ArrayList<EngineManager.Engine>(EngineManager.engines)
        // Example: with engines [A, B, C] and the current config equal to B's, the loop stops at
        // index 1. With no match it ends at 3 and is reset to 0.
        var selectedPosition = 0
        // The loop counts up to the first engine whose config equals the current analyse config.
        // If none matches it ends at engines.size and is reset to 0 below.
        for (engine in engines) {
            if (engine.config == data.config.mAnalyseModeConfig.mAnalyseEngineConfig) {
                break
            }
            selectedPosition++
        }
        if (selectedPosition >= engines.size) {
            selectedPosition = 0
        }
        // The selection object is shared with the spinner listener and the edit and delete
        // handlers, and both dialog buttons read its config.
        var selection = EngineSelection(engines[selectedPosition], engines[selectedPosition].config)

        // The layout is inflated without a parent because the AlertDialog supplies its own
        // container.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_game_analyse_settings, null, false)
        // This stays null until show() returns, so updateReloadBtn changes nothing before then.
        var reloadButton: Button? = null
        // updateReloadBtn is a lambda variable so that the spinner listener and the edit handler
        // can call it later, after reloadButton has been set.
        lateinit var updateReloadBtn: () -> Unit
        // The reload button exists only after show(), so calls before that change nothing. It is
        // shown only when editing an existing game, the attached config equals the selected one,
        // and that engine is remote.
        updateReloadBtn = {
            reloadButton?.visibility = if (!newKifu && data.analyserConfig == selection.config && selection.engine.isRemoteConfig) View.VISIBLE else View.GONE
        }
        val sizeLayout = view.findViewById<RelativeLayout>(R.id.size_layout)
        val sizeEdit = view.findViewById<PlusMinusEditText>(R.id.size)
        // The size editor is limited to 9 through 19 and starts at the current board size. With
        // the row hidden, the buttons normally read back the current size.
        sizeEdit.minValue = 9
        sizeEdit.maxValue = 19
        sizeEdit.number = data.gameCore.boardSize
        // Only the row is hidden. sizeEdit is still read by both buttons.
        sizeLayout.visibility = View.GONE

        val handicapLayout = view.findViewById<LinearLayout>(R.id.handicap_layout)
        val handicapSpinner = view.findViewById<Spinner>(R.id.handicap)
        // Stored handicap 0 maps to position 0, and a handicap h above that maps to position h -
        // 1, so 3 stones select position 2. The OK handler maps position p > 0 back to p + 1, so a
        // handicap of 1 can never be produced.
        handicapSpinner.setSelection(if (data.gameCore.handicap == 0) 0 else (data.gameCore.handicap - 1))
        (handicapLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // The handicap row's top margin is set to 0 dp here, while the play dialog uses 10 dp.
            topMargin = app.util.dpToPx(0)
            handicapLayout.setLayoutParams(this)
        }

        var engineLayout = view.findViewById<LinearLayout>(R.id.engine_layout)
        var engineToolbar = view.findViewById<LinearLayout>(R.id.engine_toolbar)
        val engineSpinner = view.findViewById<Spinner>(R.id.engine)
        // ArrayAdapter shows each engine by its toString text and works on the copied list, so add
        // and delete change the list the buttons save.
        val engineAdapter = ArrayAdapter(
            mActivity,
            android.R.layout.simple_spinner_item,
            engines
        )
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        engineSpinner.adapter = engineAdapter
        // The spinner starts at the matched engine, or at index 0 when no engine matched the
        // current config.
        engineSpinner.setSelection(selectedPosition, true)
        // Spinner changes go to EngineSelectListener together with the shared selection, the list,
        // and the reload-button update.
        engineSpinner.onItemSelectedListener = EngineSelectListener(selection, engines, updateReloadBtn)
        // This stays false unless a handler calls setModifyEngine, and it decides whether the
        // buttons call saveEngines.
        var modifyEngine = false

        // The delete handler gets the selection, the list, the adapter and the spinner, so it can
        // remove an entry and move the spinner.
        val delete = view.findViewById<ImageView>(R.id.delete)
        // Kotlin passes modifyEngine's current value to the handler. Changes come back only
        // through setModifyEngine, which writes the local that the dialog buttons read.
        delete.onThrottledClick(listener = object : AnalyseDeleteClick(
            segment = this@GameModeSegment,
            selection = selection,
            engines = engines,
            engineAdapter = engineAdapter,
            engineSpinner = engineSpinner,
            modifyEngine = modifyEngine
        ) {
            override fun setModifyEngine(value: Boolean) {
                modifyEngine = value
            }
        })
        // The edit handler gets the adapter and updateReloadBtn, so the reload button can be shown
        // or hidden again after an engine is edited.
        val edit = view.findViewById<ImageView>(R.id.edit)
        edit.onThrottledClick(listener = object : AnalyseEditClick(
            segment = this@GameModeSegment,
            selection = selection,
            engineAdapter = engineAdapter,
            updateReloadBtn = updateReloadBtn,
            modifyEngine = modifyEngine
        ) {
            override fun setModifyEngine(value: Boolean) {
                modifyEngine = value
            }
        })
        // The add handler gets the list, the adapter and the spinner, but not the selection.
        val add = view.findViewById<ImageView>(R.id.add)
        add.onThrottledClick(listener = object : AnalyseAddClick(
            segment = this@GameModeSegment,
            engines = engines,
            engineAdapter = engineAdapter,
            engineSpinner = engineSpinner,
            modifyEngine = modifyEngine
        ) {
            override fun setModifyEngine(value: Boolean) {
                modifyEngine = value
            }
        })

        // The engine, rule, komi, opening-book and ladder-patch rows are hidden in this dialog.
        // Their fields keep the values set here, and OK stores those values.
        engineLayout.visibility = View.GONE
        engineToolbar.visibility = View.GONE

        val ruleLayout = view.findViewById<LinearLayout>(R.id.rule_layout)
        val ruleSpinner = view.findViewById<Spinner>(R.id.rule)
        // The rule spinner is positioned from data.rule. Both buttons read its position back
        // through e_2.l to get the rule they compare and store.
        ruleSpinner.setSelection(com.bumptech.glide.e_2.m(data.rule))
        // The title text opens a help alert, even though the row is hidden below.
        view.findViewById<TextView>(R.id.rule_title).onSingleClick {
            mActivity.showAlert(R.string.rule_help, R.string.dialog_ok)
        }
        ruleLayout.visibility = View.GONE

        val komiLayout = view.findViewById<LinearLayout>(R.id.komi_layout)
        val komiEdit = view.findViewById<EditText>(R.id.komi)
        // Komi is shown through Float.toString, so 7.5 appears as "7.5" and parses back to the
        // same value.
        komiEdit.setText(data.gameCore.komi.toString())
        view.findViewById<TextView>(R.id.komi_title).onSingleClick {
            mActivity.showAlert(R.string.komi_help, R.string.dialog_ok)
        }
        komiLayout.visibility = View.GONE

        val openingBookLayout = view.findViewById<RelativeLayout>(R.id.opening_book_layout)
        view.findViewById<TextView>(R.id.opening_book_title).onSingleClick {
            mActivity.showAlert(R.string.opening_book_help, R.string.dialog_ok)
        }
        val openingBookSwitch = view.findViewById<SwitchButton>(R.id.opening_book)
        openingBookLayout.visibility = View.GONE
        // The switch is hidden and forced off, so both buttons always store mOpeningBookEnable as
        // false.
        openingBookSwitch.setCheckedImmediately(false)

        val ladderPatchLayout = view.findViewById<RelativeLayout>(R.id.ladder_patch_layout)
        view.findViewById<TextView>(R.id.ladder_patch_title).onSingleClick {
            mActivity.showAlert(R.string.ladder_patch_help, R.string.dialog_ok)
        }
        val ladderPatchSwitch = view.findViewById<SwitchButton>(R.id.ladder_patch)
        ladderPatchLayout.visibility = View.GONE
        // The switch is hidden and forced off, so both buttons always store mBadMoveFixEnable as
        // false.
        ladderPatchSwitch.setCheckedImmediately(false)

        // newKifu enables the size editor and the handicap spinner. Editing an existing game
        // disables both, so its size and handicap stay as they are.
        val titleRes = if (newKifu) {
            sizeEdit.isEnabled = true
            handicapSpinner.isEnabled = true
            R.string.dialog_new_kifu_title
        } else {
            sizeEdit.isEnabled = false
            handicapSpinner.isEnabled = false
            R.string.dialog_game_analyse_settings_title
        }
        // Without a cancel listener, Cancel just closes the dialog, and any engine list edits are
        // dropped because saveEngines is not called.
        AlertDialog.Builder(mActivity)
            .setTitle(titleRes)
            .setView(view)
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                if (modifyEngine) {
                    // Saving comes first, so the saved list holds the add, edit and delete changes
                    // even if later steps only partly apply.
                    EngineManager.saveEngines(engines)
                }
                data.config.mAnalyseModeConfig.mOpeningBookEnable = openingBookSwitch.isChecked()
                data.config.mAnalyseModeConfig.mBadMoveFixEnable = ladderPatchSwitch.isChecked()
                // The event logs the board size and komi from gameCore before the dialog's values
                // are applied, so it records the old size and komi.
                val logger = TaggedState(8)
                logger.second = "1007"
                logger.putParam("size", data.gameCore.boardSize.toString())
                logger.putParam("komi", data.gameCore.komi.toString())
                logger.putParam("if_opening", data.config.mAnalyseModeConfig.mOpeningBookEnable.toString())
                logger.putParam("if_patch", data.config.mAnalyseModeConfig.mBadMoveFixEnable.toString())
                logger.reportEvent()
                // boardSize is a var because the engine check below may replace it with 19.
                var boardSize = sizeEdit.number
                // The rule string comes from the hidden rule spinner's position.
                val rule = com.bumptech.glide.e_2.l(ruleSpinner.selectedItemPosition)
                // Komi falls back to 7.5 when the field is empty or not a number. A parse failure
                // is only printed.
                var komi = 7.5f
                komiEdit.text.toString().trim().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            komi = it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                // For these engines any size other than 19 is replaced by 19 with a toast. For
                // example, 13 with a Leela config becomes 19.
                if (((selection.config is LocalLeelaConfig) || (selection.config is RemoteLeelaConfig) || (selection.config is LocalKataConfig && (selection.config as LocalKataConfig).mEngine == 1)) && boardSize != 19) {
                    Toast.makeText(mActivity, R.string.unsupport_board_size, Toast.LENGTH_SHORT).show()
                    boardSize = 19
                }
                // A new kifu stores size, rule and komi first and then starts the game from the
                // stored values. An existing game sends only the values that changed to the
                // analyser and then reapplies the config.
                if (newKifu) {
                    data.setBoardSize(boardSize)
                    data.setRule(rule)
                    data.setKomi(komi)
                    // Example: handicap position 2 becomes 3 stones, and position 0 becomes 0. The
                    // size, komi and rule passed here are the ones just stored on data.
                    startNewGame(
                        this,
                        data.gameCore.boardSize,
                        data.gameCore.komi,
                        if (handicapSpinner.selectedItemPosition == 0) 0 else (handicapSpinner.selectedItemPosition + 1),
                        data.rule
                    )
                } else {
                    // For an existing game each value is applied only if it differs, so an
                    // unchanged size sends no setBoardSize to the analyse engine.
                    if (boardSize != data.gameCore.boardSize) {
                        data.setBoardSize(boardSize)
                        // analyseEngine can be null, and then only the facade's board size is
                        // updated.
                        data.gameCore.analyseEngine?.setBoardSize(boardSize)
                    }
                    if (rule != data.rule) {
                        data.setRule(rule)
                        // The rule is set on both the game data and the analyser, in that order.
                        data.setAnalyserRule(rule)
                    }
                    if (komi != data.gameCore.komi) {
                        data.setKomi(komi)
                        // Komi is compared as a float, so "7.50" and 7.5 count as equal and send
                        // nothing.
                        data.setKomiOnAnalyser(komi)
                    }
                    // The config object is handed back to setConfig after its fields were changed
                    // in place above.
                    data.setConfig(data.config)
                }
                // This is stored before the reattach check below. attachEngine reads
                // mAnalyseEngineConfig for a loaded game, so moving this line after the check
                // would attach the old engine.
                data.config.mAnalyseModeConfig.mAnalyseEngineConfig = selection.config
                // OK reattaches only when the attached config differs or the analyser is not
                // ready, and only while the switch is on. The reload button below reattaches
                // whenever the switch is on and stops the engine otherwise.
                if (data.analyserConfig != data.config.mAnalyseModeConfig.mAnalyseEngineConfig || !data.isAnalyserReady) {
                    // With the switch off, a changed engine is stored but not attached until the
                    // switch is turned on.
                    if (stateSwitch.isChecked()) {
                        attachEngine()
                    }
                }
            }
            .setNegativeButton(R.string.dialog_reload) { _, _ ->
                if (modifyEngine) {
                    // The reload button saves, logs and applies values like OK does, and differs
                    // only in how it ends, below.
                    EngineManager.saveEngines(engines)
                }
                data.config.mAnalyseModeConfig.mOpeningBookEnable = openingBookSwitch.isChecked()
                data.config.mAnalyseModeConfig.mBadMoveFixEnable = ladderPatchSwitch.isChecked()
                val logger = TaggedState(8)
                logger.second = "1007"
                logger.putParam("size", data.gameCore.boardSize.toString())
                logger.putParam("komi", data.gameCore.komi.toString())
                logger.putParam("if_opening", data.config.mAnalyseModeConfig.mOpeningBookEnable.toString())
                logger.putParam("if_patch", data.config.mAnalyseModeConfig.mBadMoveFixEnable.toString())
                logger.reportEvent()
                var boardSize = sizeEdit.number
                val rule = com.bumptech.glide.e_2.l(ruleSpinner.selectedItemPosition)
                // As with OK, komi falls back to 7.5 when the text is empty or not a number.
                var komi = 7.5f
                komiEdit.text.toString().trim().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            komi = it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                if (((selection.config is LocalLeelaConfig) || (selection.config is RemoteLeelaConfig) || (selection.config is LocalKataConfig && (selection.config as LocalKataConfig).mEngine == 1)
                            ) && boardSize != 19) {
                    Toast.makeText(mActivity, R.string.unsupport_board_size, Toast.LENGTH_SHORT).show()
                    boardSize = 19
                }
                if (newKifu) {
                    data.setBoardSize(boardSize)
                    data.setRule(rule)
                    data.setKomi(komi)
                    startNewGame(
                        this,
                        data.gameCore.boardSize,
                        data.gameCore.komi,
                        if (handicapSpinner.selectedItemPosition == 0) 0 else (handicapSpinner.selectedItemPosition + 1),
                        data.rule
                    )
                } else {
                    if (boardSize != data.gameCore.boardSize) {
                        data.setBoardSize(boardSize)
                        data.gameCore.analyseEngine?.setBoardSize(boardSize)
                    }
                    if (rule != data.rule) {
                        data.setRule(rule)
                        data.setAnalyserRule(rule)
                    }
                    if (komi != data.gameCore.komi) {
                        data.setKomi(komi)
                        data.setKomiOnAnalyser(komi)
                    }
                    data.setConfig(data.config)
                }
                // The selection is stored before the attach below, so attachEngine reads the new
                // engine for a loaded game.
                data.config.mAnalyseModeConfig.mAnalyseEngineConfig = selection.config
                // Reload does not compare configs: a checked switch always reattaches, even when
                // the same engine is already attached and ready.
                if (stateSwitch.isChecked) {
                    attachEngine()
                } else {
                    stopEngine()
                }
            }
            .setNeutralButton(R.string.dialog_cancel, null)
            .setCancelable(false)
            .show().also {
                // The negative button is captured so updateReloadBtn can show or hide it. Because
                // of setCancelable(false), the dialog closes only through its buttons.
                reloadButton = it.getButton(AlertDialog.BUTTON_NEGATIVE)
            }
        // Invoked after show() so the negative button exists and starts with the right visibility.
        updateReloadBtn.invoke()
    }

    /**
     * Builds the play settings dialog. modeChange means it was opened by switching to play: OK and
     * reload then set move-number mode 1, and cancel moves the mode button back. The engine is
     * matched against the stored custom engine, and the play engine config comes from
     * data.config.getSelectConfig().
     */
    @SuppressLint("InflateParams")
    fun showGamePlaySettingsDialog(newKifu: Boolean, modeChange: Boolean) {
        var engines = ArrayList<EngineManager.Engine>(EngineManager.engines)
        var selectedPosition = 0
        for (engine in engines) {
            // Engines are matched by equality with the stored custom engine, not by config as in
            // the analyse dialog. Falling back to index 0 still needs a non-empty list.
            if (engine == data.config.mPlayModeConfig.mCustomEngine) {
                break
            }
            selectedPosition++
        }
        if (selectedPosition >= engines.size) {
            selectedPosition = 0
        }
        // selection is a val here, but its engine and config fields can still be changed by the
        // listeners and handlers that share it.
        val selection = EngineSelection(engines[selectedPosition], engines[selectedPosition].config)

        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_game_play_settings, null, false)
        var reloadButton: Button? = null
        lateinit var updateReloadBtn: () -> Unit
        // The reload check compares the attached config with selection.engine.config, while the
        // analyse dialog compares it with selection.config.
        updateReloadBtn = {
            reloadButton?.visibility = if (!newKifu && data.analyserConfig == selection.engine.config && selection.engine.isRemoteConfig) View.VISIBLE else View.GONE
        }
        val colorLayout = view.findViewById<LinearLayout>(R.id.color_layout)
        // The colour row is passed to TypeSelectListener below, which can change its visibility.
        val colorSpinner = view.findViewById<Spinner>(R.id.color)
        // Player colour 1 maps to position 0, and any other value maps to position 1. OK writes 1
        // or -1 back.
        colorSpinner.setSelection(if (data.config.mPlayModeConfig.mPlayerColor.toInt() == 1) 0 else 1)

        val sizeLayout = view.findViewById<RelativeLayout>(R.id.size_layout)
        val sizeEdit = view.findViewById<PlusMinusEditText>(R.id.size)
        sizeEdit.minValue = 9
        sizeEdit.maxValue = 19
        // As in the analyse dialog, the size is limited to 9 through 19 and the row is hidden, so
        // the current size is read back.
        sizeEdit.number = data.gameCore.boardSize
        sizeLayout.visibility = View.GONE

        val handicapLayout = view.findViewById<LinearLayout>(R.id.handicap_layout)
        val handicapSpinner = view.findViewById<Spinner>(R.id.handicap)
        // The same handicap mapping as the analyse dialog: 0 stones is position 0, and h stones is
        // position h - 1.
        handicapSpinner.setSelection(if (data.gameCore.handicap == 0) 0 else (data.gameCore.handicap - 1))
        (handicapLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // The handicap row gets a 10 dp top margin in this dialog.
            topMargin = app.util.dpToPx(10)
            handicapLayout.setLayoutParams(this)
        }
        val difficultyLayout = view.findViewById<LinearLayout>(R.id.difficulty_layout)
        val difficultySpinner = view.findViewById<Spinner>(R.id.difficulty)
        // The spinner shows difficulty_lite, while the log below reads labels from
        // R.array.difficulty at the same position.
        val difficultyAdapter = ArrayAdapter(
            mActivity,
            android.R.layout.simple_spinner_item,
            getStringArray(R.array.difficulty_lite)
        )
        difficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        difficultySpinner.adapter = difficultyAdapter
        // The stored mDifficulty is used directly as a spinner position, and OK stores the chosen
        // position back.
        difficultySpinner.setSelection(data.config.mPlayModeConfig.mDifficulty)
        val byoyomiLayout = view.findViewById<LinearLayout>(R.id.byoyomi_layout)
        val byoyomiSpinner = view.findViewById<Spinner>(R.id.byoyomi)
        // Byoyomi also uses its stored value as a spinner position.
        byoyomiSpinner.setSelection(data.config.mPlayModeConfig.mByoyomi)

        var engineLayout = view.findViewById<LinearLayout>(R.id.engine_layout)
        var engineToolbar = view.findViewById<LinearLayout>(R.id.engine_toolbar)
        val engineSpinner = view.findViewById<Spinner>(R.id.engine)
        val engineAdapter = ArrayAdapter(
            mActivity,
            android.R.layout.simple_spinner_item,
            engines
        )
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        engineSpinner.adapter = engineAdapter
        engineSpinner.setSelection(selectedPosition, true)
        // This dialog uses EngineItemSelectListener, not the analyse dialog's
        // EngineSelectListener, with the same three arguments.
        engineSpinner.onItemSelectedListener = EngineItemSelectListener(selection, engines, updateReloadBtn)
        // As in the analyse dialog, only setModifyEngine from the handlers can set this flag, and
        // the buttons read it to decide on saving.
        var modifyEngine = false

        val delete = view.findViewById<ImageView>(R.id.delete)
        delete.onThrottledClick(listener = object : PlayDeleteClick(
            segment = this@GameModeSegment,
            selection = selection,
            engines = engines,
            engineAdapter = engineAdapter,
            engineSpinner = engineSpinner,
            modifyEngine = modifyEngine
        ) {
            override fun setModifyEngine(value: Boolean) {
                modifyEngine = value
            }
        })
        val edit = view.findViewById<ImageView>(R.id.edit)
        edit.onThrottledClick(listener = object : PlayEditClick(
            segment = this@GameModeSegment,
            selection = selection,
            engineAdapter = engineAdapter,
            updateReloadBtn = updateReloadBtn,
            modifyEngine = modifyEngine
        ) {
            override fun setModifyEngine(value: Boolean) {
                modifyEngine = value
            }
        })
        val add = view.findViewById<ImageView>(R.id.add)
        add.onThrottledClick(listener = object : PlayAddClick(
            segment = this@GameModeSegment,
            engines = engines,
            engineAdapter = engineAdapter,
            engineSpinner = engineSpinner,
            modifyEngine = modifyEngine
        ) {
            override fun setModifyEngine(value: Boolean) {
                modifyEngine = value
            }
        })

        // The engine rows start hidden. DifficultyLayoutListener, which receives them, decides
        // their visibility for the selected play mode.
        engineLayout.visibility = View.GONE
        engineToolbar.visibility = View.GONE

        val customPOLayout = view.findViewById<RelativeLayout>(R.id.custom_po_layout)
        val customPoEdit = view.findViewById<PlusMinusEditText>(R.id.custom_po_edit)
        // The custom playout, total playout and byoyomi-time editors start at the stored values,
        // and OK writes them back whether or not their rows are visible.
        customPoEdit.number = data.config.mPlayModeConfig.mCustomPlayout
        val customTotalPOLayout = view.findViewById<RelativeLayout>(R.id.custom_total_po_layout)
        val customTotalPoEdit = view.findViewById<PlusMinusEditText>(R.id.custom_total_po_edit)
        customTotalPoEdit.number = data.config.mPlayModeConfig.mCustomTotalPlayout
        val customByoyomiLayout = view.findViewById<RelativeLayout>(R.id.custom_byoyomi_layout)
        val customByoyomiEdit = view.findViewById<PlusMinusEditText>(R.id.custom_byoyomi_edit)
        customByoyomiEdit.number = data.config.mPlayModeConfig.mCustomByoyomiTime

        val playModeSpinner = view.findViewById<Spinner>(R.id.mode)
        // The play-mode spinner lists mode_lite, and its position is stored as mPlayMode.
        val modeAdapter = ArrayAdapter(
            mActivity,
            android.R.layout.simple_spinner_item,
            getStringArray(R.array.mode_lite)
        )
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        playModeSpinner.adapter = modeAdapter
        // The listener is set before the stored mode is selected, so the row visibility for that
        // mode is applied.
        playModeSpinner.onItemSelectedListener = DifficultyLayoutListener(
            difficultyLayout,
            byoyomiLayout,
            engineLayout,
            engineToolbar,
            customPOLayout,
            customTotalPOLayout,
            customByoyomiLayout
        )

        // The stored play mode is used directly as a spinner position.
        playModeSpinner.setSelection(data.config.mPlayModeConfig.mPlayMode)

        val ruleLayout = view.findViewById<LinearLayout>(R.id.rule_layout)
        val ruleSpinner = view.findViewById<Spinner>(R.id.rule)
        // The rule round trip matches the analyse dialog: the spinner is set from data.rule and
        // read back through e_2.l.
        ruleSpinner.setSelection(com.bumptech.glide.e_2.m(data.rule))
        view.findViewById<TextView>(R.id.rule_title).onSingleClick {
            mActivity.showAlert(R.string.rule_help, R.string.dialog_ok)
        }
        ruleLayout.visibility = View.GONE

        val komiLayout = view.findViewById<LinearLayout>(R.id.komi_layout)
        val komiEdit = view.findViewById<EditText>(R.id.komi)
        // Komi text is set from the current game, as in the analyse dialog.
        komiEdit.setText(data.gameCore.komi.toString())
        view.findViewById<TextView>(R.id.komi_title).onSingleClick {
            mActivity.showAlert(R.string.komi_help, R.string.dialog_ok)
        }

        komiLayout.visibility = View.GONE

        val ponderingLayout = view.findViewById<RelativeLayout>(R.id.pondering_layout)
        view.findViewById<TextView>(R.id.pondering_title).onSingleClick {
            mActivity.showAlert(R.string.pondering_help, R.string.dialog_ok)
        }
        val ponderingSwitch = view.findViewById<SwitchButton>(R.id.pondering)
        ponderingLayout.visibility = View.GONE
        // The row starts hidden and the switch starts off. TypeSelectListener also receives both,
        // and OK stores mPondering from this switch.
        ponderingSwitch.setCheckedImmediately(false)

        val openingBookLayout = view.findViewById<RelativeLayout>(R.id.opening_book_layout)
        view.findViewById<TextView>(R.id.opening_book_title).onSingleClick {
            mActivity.showAlert(R.string.opening_book_help, R.string.dialog_ok)
        }
        val openingBookSwitch = view.findViewById<SwitchButton>(R.id.opening_book)
        openingBookLayout.visibility = View.GONE
        // The opening-book switch is hidden and forced off, so OK stores mOpeningBookEnable as
        // false for play mode too.
        openingBookSwitch.setCheckedImmediately(false)

        val ladderPatchLayout = view.findViewById<RelativeLayout>(R.id.ladder_patch_layout)
        view.findViewById<TextView>(R.id.ladder_patch_title).onSingleClick {
            mActivity.showAlert(R.string.ladder_patch_help, R.string.dialog_ok)
        }
        val ladderPatchSwitch = view.findViewById<SwitchButton>(R.id.ladder_patch)
        ladderPatchLayout.visibility = View.GONE
        // The ladder-patch switch is likewise hidden and forced off, so mBadMoveFixEnable is
        // stored as false.
        ladderPatchSwitch.setCheckedImmediately(false)

        val allowResignSwitch = view.findViewById<SwitchButton>(R.id.allow_resign)
        // The switch shows the opposite of mDoNotResign, and OK inverts it back. Stored true shows
        // the switch off.
        allowResignSwitch.setCheckedImmediately(!data.config.mPlayModeConfig.mDoNotResign)

        val showHeatMapSwitch = view.findViewById<SwitchButton>(R.id.show_heat_map)
        // The heat-map switch maps directly to mShowHeatMap.
        showHeatMapSwitch.setCheckedImmediately(data.config.mPlayModeConfig.mShowHeatMap)

        val typeLayout = view.findViewById<LinearLayout>(R.id.type_layout)
        view.findViewById<TextView>(R.id.type_title).onSingleClick {
            mActivity.showAlert(R.string.game_type_help, R.string.dialog_ok)
        }
        val typeSpinner = view.findViewById<Spinner>(R.id.type)
        val typeExtraInfo = view.findViewById<TextView>(R.id.type_extra_info)
        val typeExtraLayout = view.findViewById<LinearLayout>(R.id.type_extra_layout)
        val typeGuideNEdit = view.findViewById<EditText>(R.id.n)
        // Guide N and M are shown through Float.toString, so 3.0 appears as "3.0".
        typeGuideNEdit.setText(data.config.mPlayModeConfig.mGuideNValue.toString())
        val typeGuideMEdit = view.findViewById<EditText>(R.id.m)
        typeGuideMEdit.setText(data.config.mPlayModeConfig.mGuideMValue.toString())
        val typeAdapter = ArrayAdapter(
            mActivity,
            android.R.layout.simple_spinner_item,
            getStringArray(R.array.game_type)
        )
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        typeSpinner.adapter = typeAdapter
        // The stored game type is selected before TypeSelectListener is set.
        typeSpinner.setSelection(data.config.mPlayModeConfig.mGameType)
        // TypeSelectListener receives the extra-info views, the colour row, and the pondering row
        // and switch, so the game type can change what is shown there.
        typeSpinner.onItemSelectedListener = TypeSelectListener(
            typeExtraInfo,
            typeExtraLayout,
            colorLayout,
            ponderingLayout,
            ponderingSwitch
        )

        val styleLayout = view.findViewById<LinearLayout>(R.id.style_layout)
        view.findViewById<TextView>(R.id.style_title).onSingleClick {
            mActivity.showAlert(R.string.game_style_help, R.string.dialog_ok)
        }
        val styleSpinner = view.findViewById<Spinner>(R.id.style)
        val styleAdapter = ArrayAdapter(
            mActivity,
            android.R.layout.simple_spinner_item,
            getStringArray(R.array.game_style)
        )
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        styleSpinner.adapter = styleAdapter
        styleSpinner.setSelection(data.config.mPlayModeConfig.mStyle)
        // The type row is hidden, so mGameType is normally stored back unchanged, and the style
        // row's margin is set to 0 dp.
        typeLayout.visibility = View.GONE
        (styleLayout.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = app.util.dpToPx(0)
            styleLayout.setLayoutParams(this)
        }
        // newKifu enables size and handicap editing and picks the new-kifu title. Otherwise the
        // play settings title is used.
        val titleRes = if (newKifu) {
            sizeEdit.isEnabled = true
            handicapSpinner.isEnabled = true
            R.string.dialog_new_kifu_title
        } else {
            sizeEdit.isEnabled = false
            handicapSpinner.isEnabled = false
            R.string.dialog_game_play_settings_title
        }
        AlertDialog.Builder(mActivity)
            .setTitle(titleRes)
            .setView(view)
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                if (modifyEngine) {
                    // Engine list edits are saved only when a handler reported a change.
                    EngineManager.saveEngines(engines)
                }
                if (modeChange) {
                    // A mode change sets move-number mode 1 before any setting is stored.
                    data.setMoveNumberMode(1)
                }
                // Type and style are stored as spinner positions.
                data.config.mPlayModeConfig.mGameType = typeSpinner.selectedItemPosition
                data.config.mPlayModeConfig.mStyle = styleSpinner.selectedItemPosition
                // Guide values fall back to 0 when the text is empty or not a number.
                data.config.mPlayModeConfig.mGuideNValue = typeGuideNEdit.text.toString().let {
                    // Example: "2.5" stores 2.5, while "" or "abc" stores 0, and the parse failure
                    // is only printed.
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                }
                data.config.mPlayModeConfig.mGuideMValue = typeGuideMEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                }
                // Position 0 stores 1, and any other position stores -1, which matches the mapping
                // used when the spinner was set.
                data.config.mPlayModeConfig.mPlayerColor = if (colorSpinner.selectedItemPosition == 0) 1.toByte() else (-1).toByte()
                data.config.mPlayModeConfig.mPlayMode = playModeSpinner.selectedItemPosition
                data.config.mPlayModeConfig.mDifficulty = difficultySpinner.selectedItemPosition
                data.config.mPlayModeConfig.mByoyomi = byoyomiSpinner.selectedItemPosition
                // The stored custom engine is what the next opening of this dialog matches
                // against.
                data.config.mPlayModeConfig.mCustomEngine = selection.engine
                data.config.mPlayModeConfig.mCustomPlayout = customPoEdit.number
                data.config.mPlayModeConfig.mCustomTotalPlayout = customTotalPoEdit.number
                data.config.mPlayModeConfig.mCustomByoyomiTime = customByoyomiEdit.number
                // mPondering is read from the switch that TypeSelectListener may have shown or
                // changed.
                data.config.mPlayModeConfig.mPondering = ponderingSwitch.isChecked()
                data.config.mPlayModeConfig.mOpeningBookEnable = openingBookSwitch.isChecked()
                data.config.mPlayModeConfig.mBadMoveFixEnable = ladderPatchSwitch.isChecked()
                // The allow-resign switch is inverted again here, so checked stores mDoNotResign
                // as false.
                data.config.mPlayModeConfig.mDoNotResign = !allowResignSwitch.isChecked()
                data.config.mPlayModeConfig.mShowHeatMap = showHeatMapSwitch.isChecked()
                // Like the analyse event, this logs size and komi from gameCore before the
                // dialog's size and komi are applied.
                val logger = TaggedState(8)
                logger.second = "1006"
                logger.putParam("size", data.gameCore.boardSize.toString())
                logger.putParam("komi", data.gameCore.komi.toString())
                logger.putParam("type", data.config.mPlayModeConfig.mGameType.toString())
                logger.putParam("style", data.config.mPlayModeConfig.mStyle.toString())
                logger.putParam("color", data.config.mPlayModeConfig.mPlayerColor.toString())
                // Labels are looked up by the stored spinner positions, so those positions must be
                // valid indexes into R.array.difficulty and R.array.byoyomi.
                when (data.config.mPlayModeConfig.mPlayMode) {
                    0 -> {
                        logger.putParam("rank", getStringArray(R.array.difficulty)[data.config.mPlayModeConfig.mDifficulty])
                    }
                    1 -> {
                        logger.putParam("byoyomi", getStringArray(R.array.byoyomi)[data.config.mPlayModeConfig.mByoyomi])
                    }
                }
                // The numeric byoyomi position is added for every play mode, after any
                // mode-specific label above.
                logger.putParam("byoyomi", data.config.mPlayModeConfig.mByoyomi.toString())
                logger.putParam("if_pondering", data.config.mPlayModeConfig.mPondering.toString())
                logger.putParam("if_opening", data.config.mPlayModeConfig.mOpeningBookEnable.toString())
                logger.putParam("if_patch", data.config.mPlayModeConfig.mBadMoveFixEnable.toString())
                logger.reportEvent()
                // Size and komi are read only after all play settings are stored, so
                // getSelectConfig below reflects this dialog's choices.
                var boardSize = sizeEdit.number
                val rule = com.bumptech.glide.e_2.l(ruleSpinner.selectedItemPosition)
                // Unlike the analyse dialog, the komi text is not trimmed before the emptiness
                // check.
                var komi = 7.5f
                komiEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            komi = it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                // The size check uses the config obtained after the play settings above are
                // stored, not the spinner selection.
                val currentConfig = data.config.getSelectConfig()
                // Example: if getSelectConfig yields a LocalKataConfig with mEngine 1 and the size
                // is 13, a toast is shown and 19 is used.
                if (((currentConfig is LocalLeelaConfig) || (currentConfig is RemoteLeelaConfig) || (currentConfig is LocalKataConfig && currentConfig.mEngine == 1)
                            ) && boardSize != 19) {
                    Toast.makeText(mActivity, R.string.unsupport_board_size, Toast.LENGTH_SHORT).show()
                    boardSize = 19
                }
                // A new kifu stores size, rule and komi and starts the game from them, with the
                // same handicap mapping as the analyse dialog.
                if (newKifu) {
                    data.setBoardSize(boardSize)
                    data.setRule(rule)
                    data.setKomi(komi)
                    startNewGame(
                        this,
                        data.gameCore.boardSize,
                        data.gameCore.komi,
                        if (handicapSpinner.selectedItemPosition == 0) 0 else (handicapSpinner.selectedItemPosition + 1),
                        data.rule
                    )
                } else {
                    // For an existing game, only changed values reach the analyser, followed by
                    // setConfig with the modified config.
                    if (boardSize != data.gameCore.boardSize) {
                        data.setBoardSize(boardSize)
                        data.gameCore.analyseEngine?.setBoardSize(boardSize)
                    }
                    if (rule != data.rule) {
                        data.setRule(rule)
                        data.setAnalyserRule(rule)
                    }
                    if (komi != data.gameCore.komi) {
                        data.setKomi(komi)
                        data.setKomiOnAnalyser(komi)
                    }
                    data.setConfig(data.config)
                }
                // Unlike the analyse dialog, OK attaches here without looking at the state switch.
                // The reload button attaches unconditionally.
                data.config.mPlayModeConfig.mPlayEngineConfig = data.config.getSelectConfig()
                // OK attaches only when the play config differs from the attached one or the
                // analyser is not ready.
                if (data.analyserConfig != data.config.mPlayModeConfig.mPlayEngineConfig || !data.isAnalyserReady) {
                    attachEngine()
                }
            }
            .setNegativeButton(R.string.dialog_reload) { _, _ ->
                if (modifyEngine) {
                    // Reload saves, stores and logs everything the same way as OK.
                    EngineManager.saveEngines(engines)
                }
                if (modeChange) {
                    // Reload also sets move-number mode 1 when the dialog came from a mode change.
                    data.setMoveNumberMode(1)
                }
                data.config.mPlayModeConfig.mGameType = typeSpinner.selectedItemPosition
                data.config.mPlayModeConfig.mStyle = styleSpinner.selectedItemPosition
                data.config.mPlayModeConfig.mGuideNValue = typeGuideNEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                }
                data.config.mPlayModeConfig.mGuideMValue = typeGuideMEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                }
                data.config.mPlayModeConfig.mPlayerColor = if (colorSpinner.selectedItemPosition == 0) 1.toByte() else (-1).toByte()
                data.config.mPlayModeConfig.mPlayMode = playModeSpinner.selectedItemPosition
                data.config.mPlayModeConfig.mDifficulty = difficultySpinner.selectedItemPosition
                data.config.mPlayModeConfig.mByoyomi = byoyomiSpinner.selectedItemPosition
                data.config.mPlayModeConfig.mCustomEngine = selection.engine
                data.config.mPlayModeConfig.mCustomPlayout = customPoEdit.number
                data.config.mPlayModeConfig.mCustomTotalPlayout = customTotalPoEdit.number
                data.config.mPlayModeConfig.mCustomByoyomiTime = customByoyomiEdit.number
                data.config.mPlayModeConfig.mPondering = ponderingSwitch.isChecked()
                data.config.mPlayModeConfig.mOpeningBookEnable = openingBookSwitch.isChecked()
                data.config.mPlayModeConfig.mBadMoveFixEnable = ladderPatchSwitch.isChecked()
                data.config.mPlayModeConfig.mDoNotResign = !allowResignSwitch.isChecked()
                data.config.mPlayModeConfig.mShowHeatMap = showHeatMapSwitch.isChecked()
                val logger = TaggedState(8)
                logger.second = "1006"
                logger.putParam("size", data.gameCore.boardSize.toString())
                logger.putParam("komi", data.gameCore.komi.toString())
                logger.putParam("type", data.config.mPlayModeConfig.mGameType.toString())
                logger.putParam("style", data.config.mPlayModeConfig.mStyle.toString())
                logger.putParam("color", data.config.mPlayModeConfig.mPlayerColor.toString())
                when (data.config.mPlayModeConfig.mPlayMode) {
                    0 -> {
                        logger.putParam("rank", getStringArray(R.array.difficulty)[data.config.mPlayModeConfig.mDifficulty])
                    }
                    1 -> {
                        logger.putParam("byoyomi", getStringArray(R.array.byoyomi)[data.config.mPlayModeConfig.mByoyomi])
                    }
                }
                logger.putParam("byoyomi", data.config.mPlayModeConfig.mByoyomi.toString())
                logger.putParam("if_pondering", data.config.mPlayModeConfig.mPondering.toString())
                logger.putParam("if_opening", data.config.mPlayModeConfig.mOpeningBookEnable.toString())
                logger.putParam("if_patch", data.config.mPlayModeConfig.mBadMoveFixEnable.toString())
                logger.reportEvent()
                var boardSize = sizeEdit.number
                val rule = com.bumptech.glide.e_2.l(ruleSpinner.selectedItemPosition)
                // As in the OK handler, the komi text is untrimmed and falls back to 7.5.
                var komi = 7.5f
                komiEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            komi = it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                // The size check again uses the freshly selected config, not the spinner's
                // selection.
                val currentConfig = data.config.getSelectConfig()
                if (((currentConfig is LocalLeelaConfig) || (currentConfig is RemoteLeelaConfig) || (currentConfig is LocalKataConfig && currentConfig.mEngine == 1)
                            ) && boardSize != 19) {
                    Toast.makeText(mActivity, R.string.unsupport_board_size, Toast.LENGTH_SHORT).show()
                    boardSize = 19
                }
                if (newKifu) {
                    data.setBoardSize(boardSize)
                    data.setRule(rule)
                    data.setKomi(komi)
                    startNewGame(
                        this,
                        data.gameCore.boardSize,
                        data.gameCore.komi,
                        if (handicapSpinner.selectedItemPosition == 0) 0 else (handicapSpinner.selectedItemPosition + 1),
                        data.rule
                    )
                } else {
                    if (boardSize != data.gameCore.boardSize) {
                        data.setBoardSize(boardSize)
                        data.gameCore.analyseEngine?.setBoardSize(boardSize)
                    }
                    if (rule != data.rule) {
                        data.setRule(rule)
                        data.setAnalyserRule(rule)
                    }
                    if (komi != data.gameCore.komi) {
                        data.setKomi(komi)
                        data.setKomiOnAnalyser(komi)
                    }
                    data.setConfig(data.config)
                }
                // The selected config is stored as the play engine config right before attaching,
                // so attachEngine reads it when no game is loaded.
                data.config.mPlayModeConfig.mPlayEngineConfig = data.config.getSelectConfig()
                // Reload attaches every time, without checking the config or the switch.
                attachEngine()
            }
            .setNeutralButton(R.string.dialog_cancel) { _, _ ->
                if (modeChange) {
                    // Cancelling a dialog opened by a mode change puts the mode button back on its
                    // left, analyse side.
                    modeBtn.select(0)
                }
            }
            .setCancelable(false)
            .show().also {
                // As in the analyse dialog, the negative button is captured so updateReloadBtn can
                // show or hide it.
                reloadButton = it.getButton(AlertDialog.BUTTON_NEGATIVE)
            }
        // Called after show() so the reload button's first visibility reflects the initial
        // selection.
        updateReloadBtn.invoke()
    }

    /**
     * The event is reported with the device UID before asking for confirmation. Confirming stops
     * the engine and clears the switch for a loaded game.
     */
    fun showStopRemoteDialog() {
        val map: MutableMap<String, String> = ArrayMap<String, String>()
        // The UID comes from DeviceUtils using the application instance.
        val finalMap: MutableMap<String, String> = ArrayMap<String, String>().apply {
            put("UID", DeviceUtils.getUid(AhQGoApplication.getInstance()))
        }
        // Values longer than 256 characters are cut before reporting
        for (entry in map.entries) {
            // Each value above 256 characters is cut to its first 256 characters.
            if (entry.value.length > 256) {
                map[entry.key] = entry.value.take(256)
            }
        }
        // The entries of map are added on top of the UID entry, so a key named UID in map would
        // replace it.
        finalMap.putAll(map)
        // The event is sent through MobclickAgent with the application instance before the
        // confirmation dialog opens.
        MobclickAgent.onEvent(AhQGoApplication.getInstance(), "1025", finalMap)
        // Only the positive button acts. Any other dismissal leaves the engine running and the
        // stop button visible.
        mActivity.showMessageDialog(getString(R.string.dialog_stop_remote_message), R.string.dialog_ok) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                stopEngine()
                // The switch is cleared only for a loaded game whose switch is on, the same
                // condition as the other decline paths.
                if (data.isGameLoaded && stateSwitch.isChecked()) {
                    stateSwitch.setChecked(false)
                }
            }
        }
    }

    /**
     * Stopping here also hides the stop button.
     */
    override fun onStopRequested() {
        // Other components reach this segment through SegmentListener, and it goes through the
        // same stop path as the stop button.
        stopEngine()
    }

    /**
     * Position 0 shows the switch and unchecks it without firing its listener, so no engine stop
     * or start is triggered, and a ready analyser has its results reset. Position 1 hides the
     * switch, and any other position changes nothing.
     */
    override fun onStateVisibilityChanged(position: Int) {
        if (position == 0) {
            stateSwitch.visibility = View.VISIBLE
            stateSwitch.setCheckedImmediatelyNoEvent(false)
            // Analysis is reset only when the analyser is ready, so calling this before attaching
            // does not touch the analyser.
            if (data.isAnalyserReady) {
                data.resetAnalysis()
            }
        } else if (position == 1) {
            // Hiding the switch leaves its checked state unchanged.
            stateSwitch.visibility = View.GONE
        }
    }

    /**
     * Both unchecking here and rechecking after confirmation go through the switch's listener.
     */
    override fun showAnalyseTimeout() {
        // The switch is cleared before the dialog is shown, so analysis stays off while the user
        // decides.
        stateSwitch.setChecked(false)
        // Any button other than positive leaves the switch off, and analysis restarts only when
        // the user confirms or turns the switch on again.
        mActivity.showDialog(R.string.dialog_analyse_timeout_message, R.string.ok) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                stateSwitch.setChecked(true)
            }
        }
    }
}

/** Engine and config picked in a settings dialog, shared with the dialog's listeners. */
data class EngineSelection(var engine: EngineManager.Engine, var config: IConfig)
