/*
 * Runs an engine-versus-engine game screen, where a switch starts or stops two analysis engines,
 * one per color, chosen from the duel configuration. Turning the switch on first checks network
 * connectivity. startEngines then builds a client for each color's config, links white to black
 * through a new EngineBridge and attaches that bridge to the game's analyser facade. Failure and
 * cancel paths go through stopEngines and then either uncheck the switch or offer a reload that
 * repeats the network check. Engine and connect callbacks post their UI work with runOnUiThread
 * and skip it when the activity is null or destroyed.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Build
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.multi.TaggedState
import app.base.BaseActivity
import base.BaseSegment
import b1.ClientListener
import c1.EngineBridge
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cynonex.CynoNexConfig
import cn.garlavik.lib.base.util.CpuUtils as CpuUtil
import app.gtp.IndexedText as ConnectResult
import com.kyleduo.switchbutton.SwitchButton
import engine.LocalKataClient
import remote.RemoteKataClient
import remote.RemoteKataVIPClient
import engine2.LocalLeelaClient
import app.remote.RemoteGtpClient as RemoteLeelaClient
import app.gtp.GtpEngine as AnalyseClient
import app.gtp.GtpResponseListener as EngineListener
import preference.Preferences
import java.util.Arrays

/**
 * The duel configuration's blackEngine and whiteEngine configs pick the two clients; data is the
 * GameFacade whose navigation and analyser facades are driven here.
 */
class CynoNexGameSegment(activity: BaseActivity?, data: GameFacade, val duelConfig: CynoNexConfig)
    : BaseSegment<GameFacade>(activity, data) {

    /**
     * The on/off control for the duel; the isChecked guards before each unchecking skip the set
     * when it is already off.
     */
    private lateinit var stateSwitch: SwitchButton

    init {
        stateSwitch = findViewById(R.id.state)
        // Checked goes through the network check before any engine starts; unchecked stops
        // navigation and closes the loading dialog.
        stateSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    checkNetworkAndStart(this@CynoNexGameSegment)
                } else {
                    val segmentActivity = this@CynoNexGameSegment.activity
                    // Returns early so no dialog call runs against a destroyed activity.
                    if (segmentActivity.destroyed) {
                        return
                    }
                    // Only navigation stops here and the analyser stays attached, unlike
                    // stopEngines, which also detaches it.
                    this@CynoNexGameSegment.data.navigationFacade.stop()
                    segmentActivity.dismissLoadingDialog()
                }
            }
        })
    }

    companion object {
        /**
         * Shared teardown for failures, cancellation and onStop: stops navigation, then detaches
         * the analyser from the bridge that startEngines attached.
         */
        private fun stopEngines(segment: CynoNexGameSegment) {
            segment.data.run {
                navigationFacade.stop()
                analyserFacade.detach()
            }
        }

        /**
         * Starts engines only when a connected network exists, for local and remote engines alike;
         * otherwise it shows a retry dialog whose positive button repeats this check and whose
         * other button unchecks the switch.
         */
        private fun checkNetworkAndStart(segment: CynoNexGameSegment) {
            val cm = segment.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null result counts as offline, the same as a network that is not connected.
            val networkInfo = cm.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                segment.startEngines()
            } else {
                val dialog = segment.activity.showConfirmDialog(R.string.dialog_remote_connect_failed_message, R.string.dialog_reload, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            checkNetworkAndStart(segment)
                        } else {
                            if (segment.stateSwitch.isChecked) {
                                segment.stateSwitch.isChecked = false
                            }
                        }
                    }
                })
                // Both calls force a button choice, so the dialog cannot be dismissed while the
                // switch stays checked and no engine starts.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
        }
    }

    /**
     * Leaving the screen tears down navigation and the analyser; the switch itself is not changed
     * here.
     */
    override fun onStop() {
        stopEngines(this)
    }

    /**
     * Shows a cancellable loading dialog, builds one client per color, wires them into a new
     * EngineBridge with a connect listener, then attaches the bridge. Analysis starts in the
     * attach callback. Each call creates a fresh bridge and listener.
     */
    fun startEngines() {
        // Cancelling the loading dialog counts as giving up: engines stop and the switch goes off.
        activity.showLoadingDialog(R.string.loading, true).setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                stopEngines(this@CynoNexGameSegment)
                if (stateSwitch.isChecked) {
                    stateSwitch.isChecked = false
                }
            }
        })

        // Maps a config subtype to its client; a null or unrecognised config yields null. Local
        // clients also receive the activity, and each listener handles result codes the engine
        // reports.
        val createClient: (IConfig?) -> AnalyseClient? = { config ->
            when (config) {
                is LocalLeelaConfig -> LocalLeelaClient(activity, config, object : EngineListener {
                    override fun onEngineResult(client: AnalyseClient, resultCode: Int, message: String?) {
                        val hostActivity = activity
                        // UI work is posted to the UI thread and skipped once the activity is null
                        // or destroyed.
                        if (hostActivity != null && !hostActivity.destroyed) {
                            hostActivity.runOnUiThread {
                                stopEngines(this@CynoNexGameSegment)
                                if (stateSwitch.isChecked) {
                                    stateSwitch.isChecked = false
                                }

                                // For Leela, code 2 picks the weight-incompatible message, any
                                // other nonzero code the generic failure, and 0 goes through event
                                // reporting and log matching; for example, code 2 shows
                                // dialog_local_weight_incompatible_message.
                                val resId = if (resultCode != 0) {
                                    if (resultCode != 2) {
                                        R.string.dialog_local_engine_failed_message
                                    } else {
                                        R.string.dialog_local_weight_incompatible_message
                                    }
                                } else {
                                    // The reported event holds the config, device model, hardware,
                                    // CPU model and a combined log line of those plus the message
                                    // and the supported ABIs.
                                    val event = TaggedState(8)
                                    event.second = "1020"
                                    event.putParam("config", config.toString())
                                    val model = Build.MODEL
                                    event.putParam("model", model)
                                    event.putParam("hardware", Build.HARDWARE)
                                    event.putParam("cpu_model", CpuUtil.getCpuModel())
                                    event.putParam("log", "$config | $message | $model | ${CpuUtil.getCpuModel()} ${Arrays.toString(Build.SUPPORTED_ABIS)}")
                                    event.reportEvent()
                                    // message is asserted non-null, so a code-0 result must carry
                                    // a message.
                                    val log = message!!
                                    // These native errors call for the compatible engine build
                                    if (log.contains("has unexpected e_machine")
                                            || log.contains("unused DT entry: type 0x")
                                            || log.contains("called on a destroyed mutex")
                                            || log.contains("page record for 0x")
                                            || log.contains("type StringError")) {
                                        // Persists the Leela flag; the Kata branch sets
                                        // KEY_KT_NEED_COMPATIBLE instead.
                                        Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
                                        R.string.dialog_local_engine_incompatible_message
                                    } else {
                                        R.string.dialog_local_connect_suspend_message
                                    }
                                }
                                // One OK-only dialog shows whichever message was chosen above.
                                activity.showMessageDialog(resId, R.string.dialog_ok)
                            }
                        }
                    }
                })
                is LocalKataConfig -> LocalKataClient(activity, config, object : EngineListener {
                    override fun onEngineResult(client: AnalyseClient, resultCode: Int, message: String?) {
                        val hostActivity = activity
                        if (hostActivity != null && !hostActivity.destroyed) {
                            hostActivity.runOnUiThread {
                                stopEngines(this@CynoNexGameSegment)
                                if (stateSwitch.isChecked) {
                                    stateSwitch.isChecked = false
                                }

                                // Unlike the Leela branch, Kata has no case for code 2: every
                                // nonzero code gives the generic failure message.
                                val resId = if (resultCode != 0) {
                                    R.string.dialog_local_engine_failed_message
                                } else {
                                    val event = TaggedState(8)
                                    event.second = "1020"
                                    event.putParam("config", config.toString())
                                    val model = Build.MODEL
                                    event.putParam("model", model)
                                    event.putParam("hardware", Build.HARDWARE)
                                    event.putParam("cpu_model", CpuUtil.getCpuModel())
                                    event.putParam("log", "$config | $message | $model | ${CpuUtil.getCpuModel()} ${Arrays.toString(Build.SUPPORTED_ABIS)}")
                                    event.reportEvent()
                                    val log = message!!
                                    // These native errors call for the compatible engine build
                                    if (log.contains("has unexpected e_machine")
                                            || log.contains("unused DT entry: type 0x")
                                            || log.contains("called on a destroyed mutex")
                                            || log.contains("page record for 0x")
                                            || log.contains("type StringError")) {
                                        // Kata's own flag, separate from the Leela one, so each
                                        // engine type is marked on its own.
                                        Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
                                        R.string.dialog_local_engine_incompatible_message
                                    } else {
                                        R.string.dialog_local_connect_suspend_message
                                    }
                                }
                                activity.showMessageDialog(resId, R.string.dialog_ok)
                            }
                        }
                    }
                })
                is RemoteLeelaConfig -> RemoteLeelaClient(config, object : EngineListener {
                    override fun onEngineResult(client: AnalyseClient, resultCode: Int, message: String?) {
                        val hostActivity = activity
                        if (hostActivity != null && !hostActivity.destroyed) {
                            hostActivity.runOnUiThread {
                                // Remote results stop the engines but leave the switch checked
                                // until the user declines the retry.
                                stopEngines(this@CynoNexGameSegment)

                                // Example: code 2 shows the remote weight-incompatible message,
                                // code 0 the suspend message, and any other value, such as 1, the
                                // generic remote failure.
                                val resId = when (resultCode) {
                                    0 -> R.string.dialog_remote_connect_suspend_message
                                    2 -> R.string.dialog_remote_weight_incompatible_message
                                    else -> R.string.dialog_remote_engine_failed_message
                                }

                                // Reload runs the network check again; the switch is still
                                // checked, so it is not toggled for the retry.
                                val dialog = activity.showConfirmDialog(resId, R.string.dialog_reload, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            checkNetworkAndStart(this@CynoNexGameSegment)
                                        } else {
                                            if (stateSwitch.isChecked) {
                                                stateSwitch.isChecked = false
                                            }
                                        }
                                    }
                                })
                                dialog.setCancelable(false)
                                dialog.setCanceledOnTouchOutside(false)
                            }
                        }
                    }
                })
                is RemoteKataConfig -> RemoteKataClient(config)
                is RemoteKataVIPConfig -> RemoteKataVIPClient(config, object : EngineListener {
                    override fun onEngineResult(client: AnalyseClient, resultCode: Int, message: String?) {
                        val hostActivity = activity
                        if (hostActivity != null && !hostActivity.destroyed) {
                            hostActivity.runOnUiThread {
                                // VIP results ignore resultCode and always show the suspend
                                // message with a reload choice.
                                stopEngines(this@CynoNexGameSegment)

                                val dialog = activity.showConfirmDialog(R.string.dialog_remote_connect_suspend_message, R.string.dialog_reload, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            checkNetworkAndStart(this@CynoNexGameSegment)
                                        } else {
                                            if (stateSwitch.isChecked) {
                                                stateSwitch.isChecked = false
                                            }
                                        }
                                    }
                                })
                                dialog.setCancelable(false)
                                dialog.setCanceledOnTouchOutside(false)
                            }
                        }
                    }
                })
                else -> null
            }
        }

        // Either color may lack an engine, which gives a null config and so a null client.
        val blackConfig = duelConfig.blackEngine?.config
        val whiteConfig = duelConfig.whiteEngine?.config

        val engineBridge = EngineBridge()
        // Black becomes the bridge's main client and white is kept as the opponent client.
        engineBridge.attachClient(createClient.invoke(blackConfig))
        // White must map to a client, because the next line asserts it non-null; a missing or
        // unknown white config throws before the listener and attach steps run.
        engineBridge.opponentClient = createClient.invoke(whiteConfig)
        // The white engine plays against the black one
        engineBridge.opponentClient!!.opponent = engineBridge.client

        // A single listener handles connect outcomes for either client, black or white.
        val clientListener = object : ClientListener {
            // A failure first stops the engines and closes the loading dialog, then chooses what
            // to show by client type.
            override fun onFailed(client: AnalyseClient, result: ConnectResult) {
                val hostActivity = activity
                if (hostActivity != null && !hostActivity.destroyed) {
                    hostActivity.runOnUiThread {
                        stopEngines(this@CynoNexGameSegment)
                        activity.dismissLoadingDialog()
                        // Local clients uncheck the switch and show a plain failure message.
                        when (client) {
                            is LocalLeelaClient, is LocalKataClient -> {
                                if (stateSwitch.isChecked) {
                                    stateSwitch.isChecked = false
                                }
                                activity.showMessageDialog(R.string.dialog_local_engine_failed_message, R.string.dialog_ok)
                            }
                            is RemoteLeelaClient, is RemoteKataClient, is RemoteKataVIPClient -> {
                                // Shows the error text from the result in a field, with reload and
                                // cancel buttons; cancel unchecks the switch and reload repeats
                                // the network check.
                                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_remote_connect_failed, null, false)
                                view.findViewById<EditText>(R.id.reason).setText(result.mErrorMessage)
                                AlertDialog.Builder(activity).apply {
                                    setView(view)
                                    setPositiveButton(R.string.dialog_reload, object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            checkNetworkAndStart(this@CynoNexGameSegment)
                                        }
                                    })
                                    setNegativeButton(R.string.dialog_cancel, object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            if (stateSwitch.isChecked) {
                                                stateSwitch.isChecked = false
                                            }
                                        }
                                    })
                                    // Not cancellable, so the user must pick reload or cancel.
                                    setCancelable(false)
                                    show()
                                }
                            }
                        }
                    }
                }
            }

            // Runs for each connected client; the switch turns on only when it is off and the
            // facade reports the analyser ready, so a connect before that point only closes the
            // loading dialog.
            override fun onConnected(client: AnalyseClient) {
                val hostActivity = activity
                if (hostActivity != null && !hostActivity.destroyed) {
                    hostActivity.runOnUiThread {
                        activity.dismissLoadingDialog()
                        if (!stateSwitch.isChecked && data.isAnalyserReady) {
                            stateSwitch.isChecked = true
                        }
                    }
                }
            }
        }
        // Registers the listener on this fresh bridge, adding it at most once.
        if (!engineBridge.listeners.contains(clientListener)) {
            engineBridge.listeners.add(clientListener)
        }

        // Set before attach, so the bridge already has it when the analyser takes the bridge over.
        engineBridge.moveLimit = -1
        // The callback moves to the current node when one exists and then starts analysis; with no
        // current node it starts analysis without navigating.
        data.analyserFacade.attach(engineBridge) {
            data.gameCore.currentNode?.let { data.navigateTo(it) }
            data.analyserFacade.startAnalyse()
        }
    }
}
