/*
 * Builds and edits the app's analysis-engine entries through one dialog layout, and keeps an
 * in-memory engine list that is seeded with a default entry on first access. showAddEngine and
 * showEditEngine inflate the same layout and wire a type spinner whose selection listener receives
 * every option row. Each then hands all input views plus the shown dialog to a positive-button
 * listener, which reports the result through the caller's callback. The edit path first copies
 * fields out of the engine's concrete config class into the views, then restores the type spinner
 * from that class. Engine is the serializable record holding a config, a display name, a default
 * flag and a timestamp.
 */
package cn.garlavik.aq.module.common

import app.persistence.TypedObjectSerializer as InterfaceAdapter
import app.persistence.SerializationStrategy as JsonAdapterFactory
import android.content.DialogInterface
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
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import app.base.BaseActivity
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.engine.kata.KataConfig
import cn.garlavik.aq.core.engine.kata.KataName
import cn.garlavik.aq.core.engine.kata.KataWeight
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.web.WebViewActivity
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.setThrottledClick
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.umeng.analytics.MobclickAgent
import config.ActivationManager as DeviceIdManager
import java.io.Serializable
import kotlin.jvm.internal.Ref
import com.google.gson.annotations.SerializedName

/**
 * A Kotlin object, so the engine list and Gson instance are process-wide singletons shared by
 * every caller.
 */
object EngineManager {

    /**
     * Backing store read through engines; callers never see it empty because that getter seeds it
     * first.
     */
    private val engineList = ArrayList<Engine>()

    /**
     * Gson setup for engine records: unannotated fields map to snake_case names, and fields typed
     * IConfig go through InterfaceAdapter. Characters such as < and & are written literally rather
     * than as unicode escapes.
     */
    private val gson = GsonBuilder().apply {
        setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        registerTypeAdapterFactory(JsonAdapterFactory())
        registerTypeAdapter(IConfig::class.java, InterfaceAdapter())
        disableHtmlEscaping()
    }.create()

    /**
     * Synchronized on the same object monitor as initDefaultEngine, so two threads hitting an
     * empty list cannot both seed it. It returns the live list, not a copy, so callers that add or
     * remove engines change this shared state directly, outside this lock.
     */
    val engines: ArrayList<Engine>
        @Synchronized get() {
            if (engineList.isEmpty()) {
                initDefaultEngine()
            }
            return engineList
        }

    /**
     * Picks the first entry flagged isDefault. Kotlin's first throws NoSuchElementException if
     * every default flag has been cleared, so one entry must keep isDefault true.
     */
    val defaultEngine: Engine
        get() = engines.first { it.isDefault }

    @Synchronized
    fun initDefaultEngine() {
        // Inserted at index 0 with isDefault true and timestamp 0, so the default engine sits at
        // the head of the list. Calling this on a non-empty list would add a second default entry,
        // which is why the engines getter only calls it when the list is empty.
        engineList.add(0, Engine(app.ui.KataWeightConfig.buildConfig(0), app.prefs.ResourceUtils.getStringById(R.string.default_engine_name), true, 0))
    }

    /**
     * Nothing is returned from here. An engine built from the inputs reaches the caller only
     * through callback, handed to EngineCreateListener on the OK button.
     */
    fun showAddEngine(activity: BaseActivity, callback: (Engine) -> Unit) {
        val dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_engine, null, false)
        val spinner = dialogLayout.findViewById<Spinner>(R.id.engine_type)
        val nameEdt = dialogLayout.findViewById<EditText>(R.id.name)
        // A shared holder rather than a local var, so the weight-picking click handler and
        // EngineCreateListener read and write the same value. It starts null until a weight is
        // chosen.
        val weight = Ref.ObjectRef<String>()
        weight.element = null
        val weightLayout = dialogLayout.findViewById<LinearLayout>(R.id.weight_layout)
        val weightPathTv = dialogLayout.findViewById<TextView>(R.id.weight_path)
        dialogLayout.findViewById<Button>(R.id.change).setThrottledClick { WeightPathClickListener(activity, spinner, weight, weightPathTv)(it) }
        val threadLayout = dialogLayout.findViewById<RelativeLayout>(R.id.thread_layout)
        val threadEdt = dialogLayout.findViewById<PlusMinusEditText>(R.id.thread_edit)
        // Starting values for a new engine: two threads here, with PDA 0.0 and noise 0.04 below,
        // all read back by EngineCreateListener on OK.
        threadEdt.setNumber(2)
        val pdaLayout = dialogLayout.findViewById<RelativeLayout>(R.id.pda_layout)
        pdaLayout.setThrottledClick { AddEnginePdaHelpClick(activity)(it) }
        val pdaEdt = dialogLayout.findViewById<EditText>(R.id.pda_edit)
        pdaEdt.setText("0.0")
        val noiseLayout = dialogLayout.findViewById<RelativeLayout>(R.id.noise_layout)
        noiseLayout.setThrottledClick { AddEngineNoiseHelpClick(activity)(it) }
        val noiseEdt = dialogLayout.findViewById<EditText>(R.id.noise_edit)
        noiseEdt.setText("0.04")
        val hostLayout = dialogLayout.findViewById<RelativeLayout>(R.id.host_layout)
        val hostEdt = dialogLayout.findViewById<EditText>(R.id.host_edit)
        val portLayout = dialogLayout.findViewById<RelativeLayout>(R.id.port_layout)
        val portEdt = dialogLayout.findViewById<EditText>(R.id.port_edit)
        val accessKeyLayout = dialogLayout.findViewById<RelativeLayout>(R.id.access_key_layout)
        val accessKeyEdt = dialogLayout.findViewById<EditText>(R.id.access_key_edit)
        val platformLayout = dialogLayout.findViewById<RelativeLayout>(R.id.platform_layout)
        val platformSpinner = dialogLayout.findViewById<Spinner>(R.id.platform)
        val userNameLayout = dialogLayout.findViewById<RelativeLayout>(R.id.login_name_layout)
        val userNameEdt = dialogLayout.findViewById<EditText>(R.id.login_name_edit)
        val userPasswordLayout = dialogLayout.findViewById<RelativeLayout>(R.id.login_password_layout)
        val userPasswordEdt = dialogLayout.findViewById<EditText>(R.id.login_password_edit)
        val kataWeightLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_weight_layout)
        val kataWeightSpinner = dialogLayout.findViewById<Spinner>(R.id.kata_weight)
        val kataEngineLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_engine_layout)
        val kataEngineSpinner = dialogLayout.findViewById<Spinner>(R.id.kata_engine)
        val kataConfigLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_config_layout)
        val kataConfigSpinner = dialogLayout.findViewById<Spinner>(R.id.kata_config)
        val kataExtraLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_extra_layout)
        val kataExtraEdt = dialogLayout.findViewById<EditText>(R.id.kata_extra_edit)
        val tips = dialogLayout.findViewById<TextView>(R.id.tips)
        val ivTips = dialogLayout.findViewById<ImageView>(R.id.tips_img)

        // The tips text handler gets the type spinner so it can act on the currently selected
        // type; the image handler only gets the tips text view.
        tips.setThrottledClick { AddEngineCustomKataClick(activity, spinner)(it) }
        ivTips.setThrottledClick { AddEngineTipsClick(tips)(it) }

        // 权重
        val weightAdapter = ArrayAdapter<Any>(activity, android.R.layout.simple_spinner_item, ArrayList())
        // In the add flow the three remote option spinners start with empty lists, unlike the edit
        // flow, which seeds each with the saved value. ArrayAdapter renders every item by its
        // toString.
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kataWeightSpinner.setAdapter(weightAdapter)
        val engineAdapter = ArrayAdapter<Any>(activity, android.R.layout.simple_spinner_item, ArrayList())
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kataEngineSpinner.setAdapter(engineAdapter)
        val configAdapter = ArrayAdapter<Any>(activity, android.R.layout.simple_spinner_item, ArrayList())
        configAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kataConfigSpinner.setAdapter(configAdapter)

        val refresh = dialogLayout.findViewById<TextView>(R.id.refresh_options)
        val commandLayout = dialogLayout.findViewById<RelativeLayout>(R.id.command_layout)
        val commandEdt = dialogLayout.findViewById<EditText>(R.id.command_edit)
        val result = dialogLayout.findViewById<TextView>(R.id.result)
        // One watcher instance listens to host, port, user name and command, so a change in any of
        // the four reaches it. Nothing fills result before the first edit in this flow.
        val infoWatcher = SshInfoWatcher(result, portEdt, userNameEdt, hostEdt, commandEdt)
        hostEdt.addTextChangedListener(infoWatcher)
        portEdt.addTextChangedListener(infoWatcher)
        userNameEdt.addTextChangedListener(infoWatcher)
        commandEdt.addTextChangedListener(infoWatcher)
        val quickLayout = dialogLayout.findViewById<LinearLayout>(R.id.quick_layout)
        quickLayout.findViewById<View>(R.id.quick_import).setThrottledClick { AddImportConfigListener(hostEdt, portEdt, userNameEdt, userPasswordEdt, commandEdt, activity)(it) }
        quickLayout.findViewById<View>(R.id.quick_export).setThrottledClick { AddExportConfigListener(hostEdt, portEdt, userNameEdt, userPasswordEdt, commandEdt, activity)(it) }

        // This listener is the one place handed every option row plus result, refresh and the tips
        // views. A row added to the layout has to be passed here too, or type selection will not
        // reach it.
        spinner.onItemSelectedListener = ModeSelectListener(
                weightLayout, threadLayout, pdaLayout, noiseLayout,
                hostLayout, portLayout, userNameLayout, userPasswordLayout, commandLayout, result, quickLayout, platformLayout, refresh,
                kataWeightLayout, kataEngineLayout, kataConfigLayout, kataExtraLayout, accessKeyLayout, tips, ivTips)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.dialog_add_engine_title)
        builder.setView(dialogLayout)
        // The null listeners are replaced on the button view after show, because the builder's own
        // handling dismisses the dialog on every press. The replacement lets EngineCreateListener
        // decide when to close it, using the dialog it is given.
        builder.setPositiveButton(R.string.dialog_ok, null)
        builder.setNegativeButton(R.string.dialog_cancel, null)
        val dialog = builder.show()
        refresh.setThrottledClick { AddLaunchListener(activity)(it) }
        // getButton only returns the button once the dialog has been shown, so this wiring has to
        // follow builder.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            EngineCreateListener(
                nameEdt, spinner, weight, threadEdt, callback, pdaEdt, noiseEdt,
                hostEdt, portEdt, userNameEdt, userPasswordEdt, commandEdt, platformSpinner, kataWeightSpinner, kataEngineSpinner, kataConfigSpinner, kataExtraEdt, accessKeyEdt, dialog))
    }

    /**
     * Only shows a confirmation naming the engine; nothing is removed here, and any deletion is
     * left to callback, passed on through ConfirmClickListener.
     */
    fun showDeleteEngine(activity: BaseActivity, engine: Engine, callback: () -> Unit) {
        val msg = app.prefs.ResourceUtils.getFormattedString(R.string.dialog_do_you_delete_message, engine.name)
        activity.showConfirmDialog(msg, activity.getString(R.string.dialog_ok), ConfirmClickListener(callback))
    }

    /**
     * Uses the same layout as showAddEngine but prefills each view by checking the concrete class
     * of engine.config, and passes engine to EngineConfirmListener. The callback here takes no
     * arguments.
     */
    fun showEditEngine(activity: BaseActivity, engine: Engine, callback: () -> Unit) {
        val engineConfig = engine.config
        val dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_engine, null, false)
        val spinner = dialogLayout.findViewById<Spinner>(R.id.engine_type)
        val nameEdt = dialogLayout.findViewById<EditText>(R.id.name)
        nameEdt.setText(engine.name)
        val weight = Ref.ObjectRef<String?>()
        weight.element = null
        val weightLayout = dialogLayout.findViewById<LinearLayout>(R.id.weight_layout)
        val weightPathTv = dialogLayout.findViewById<TextView>(R.id.weight_path)
        // These class checks are computed once and reused for every field below; each cast that
        // follows is guarded by the matching flag.
        val isLeelaLocal = engineConfig is LocalLeelaConfig
        val isKataLocal = engineConfig is LocalKataConfig
        // Only local configs carry a weight path. For remote ones weight stays null and the path
        // text keeps the layout's content.
        if (isLeelaLocal) {
            weight.element = (engineConfig as LocalLeelaConfig).mWeight
            weightPathTv.setText(weight.element)
        } else if (isKataLocal) {
            weight.element = (engineConfig as LocalKataConfig).mWeight
            weightPathTv.setText(weight.element)
        }
        dialogLayout.findViewById<Button>(R.id.change).setThrottledClick { AddEnginePickWeightClick(activity, spinner, weight, weightPathTv)(it) }
        val threadLayout = dialogLayout.findViewById<RelativeLayout>(R.id.thread_layout)
        val threadEdt = dialogLayout.findViewById<PlusMinusEditText>(R.id.thread_edit)
        // The thread count comes from whichever local config is present; remote types leave the
        // control at its layout value.
        if (isLeelaLocal) {
            threadEdt.setNumber((engineConfig as LocalLeelaConfig).mThread)
        } else if (isKataLocal) {
            threadEdt.setNumber((engineConfig as LocalKataConfig).mThread)
        }
        val pdaLayout = dialogLayout.findViewById<RelativeLayout>(R.id.pda_layout)
        pdaLayout.setThrottledClick { PdaHelpListener(activity)(it) }
        val pdaEdt = dialogLayout.findViewById<EditText>(R.id.pda_edit)
        // Only a local Kata config fills PDA and noise. For other types these fields keep the
        // layout's contents, not the 0.0 and 0.04 the add flow sets.
        if (isKataLocal) {
            pdaEdt.setText((engineConfig as LocalKataConfig).mPDA.toString())
        }
        val noiseLayout = dialogLayout.findViewById<RelativeLayout>(R.id.noise_layout)
        noiseLayout.setThrottledClick { WideRootNoiseHelpListener(activity)(it) }
        val noiseEdt = dialogLayout.findViewById<EditText>(R.id.noise_edit)
        if (isKataLocal) {
            noiseEdt.setText((engineConfig as LocalKataConfig).mWideRootNoise.toString())
        }
        val hostLayout = dialogLayout.findViewById<RelativeLayout>(R.id.host_layout)
        val hostEdt = dialogLayout.findViewById<EditText>(R.id.host_edit)
        val isLeelaRemote = engineConfig is RemoteLeelaConfig
        val isKataRemote = engineConfig is RemoteKataConfig
        // isKataVip is tested on its own and feeds only the access key field and the spinner
        // position below.
        val isKataVip = engineConfig is RemoteKataVIPConfig
        if (isLeelaRemote) {
            hostEdt.setText((engineConfig as RemoteLeelaConfig).mHost)
        }
        val portLayout = dialogLayout.findViewById<RelativeLayout>(R.id.port_layout)
        val portEdt = dialogLayout.findViewById<EditText>(R.id.port_edit)
        if (isLeelaRemote) {
            portEdt.setText((engineConfig as RemoteLeelaConfig).mPort.toString())
        }
        val accessKeyLayout = dialogLayout.findViewById<RelativeLayout>(R.id.access_key_layout)
        val accessKeyEdt = dialogLayout.findViewById<EditText>(R.id.access_key_edit)
        if (isKataVip) {
            accessKeyEdt.setText((engineConfig as RemoteKataVIPConfig).mAccessKey ?: "")
        }
        val platformLayout = dialogLayout.findViewById<RelativeLayout>(R.id.platform_layout)
        val platformSpinner = dialogLayout.findViewById<Spinner>(R.id.platform)
        if (isKataRemote) {
            // The platform is stored as a string and mapped to a spinner position: "colab" selects
            // position 1, and any other value, including null, selects 0.
            platformSpinner.setSelection(if ((engineConfig as RemoteKataConfig).mPlatform == "colab") 1 else 0)
        }
        val userNameLayout = dialogLayout.findViewById<RelativeLayout>(R.id.login_name_layout)
        val userNameEdt = dialogLayout.findViewById<EditText>(R.id.login_name_edit)
        if (isLeelaRemote) {
            userNameEdt.setText((engineConfig as RemoteLeelaConfig).mUserName)
        } else if (isKataRemote) {
            userNameEdt.setText((engineConfig as RemoteKataConfig).mUserName)
        }
        val userPasswordLayout = dialogLayout.findViewById<RelativeLayout>(R.id.login_password_layout)
        val userPasswordEdt = dialogLayout.findViewById<EditText>(R.id.login_password_edit)
        if (isLeelaRemote) {
            userPasswordEdt.setText((engineConfig as RemoteLeelaConfig).mPassword)
        } else if (isKataRemote) {
            userPasswordEdt.setText((engineConfig as RemoteKataConfig).mPassword)
        }
        val kataWeightLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_weight_layout)
        val kataWeightSpinner = dialogLayout.findViewById<Spinner>(R.id.kata_weight)
        val kataEngineLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_engine_layout)
        val kataEngineSpinner = dialogLayout.findViewById<Spinner>(R.id.kata_engine)
        val kataConfigLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_config_layout)
        val kataConfigSpinner = dialogLayout.findViewById<Spinner>(R.id.kata_config)
        val kataExtraLayout = dialogLayout.findViewById<RelativeLayout>(R.id.kata_extra_layout)
        val kataExtraEdt = dialogLayout.findViewById<EditText>(R.id.kata_extra_edit)
        if (isKataRemote) {
            kataExtraEdt.setText((engineConfig as RemoteKataConfig).mExtra)
        }
        val tips = dialogLayout.findViewById<TextView>(R.id.tips)
        val ivTips = dialogLayout.findViewById<ImageView>(R.id.tips_img)
        tips.setThrottledClick { TypeSelectListener(activity, spinner)(it) }
        ivTips.setThrottledClick { TipsClickListener(tips)(it) }

        // 权重
        val weightList = arrayListOf<Any>()
        // Each remote spinner gets a one-item list built from the saved name, so the stored choice
        // shows without a refresh; a null or empty saved name leaves the list empty. The cast
        // inside the guard smart-casts engineConfig, so engineConfig.mWeight can be read inside
        // apply without casting again.
        if (isKataRemote && !(engineConfig as RemoteKataConfig).mWeight.isNullOrEmpty()) {
            weightList.add(KataWeight().apply { name = engineConfig.mWeight })
        }
        val weightAdapter = ArrayAdapter<Any>(activity, android.R.layout.simple_spinner_item, weightList)
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kataWeightSpinner.setAdapter(weightAdapter)
        val engineList = arrayListOf<Any>()
        if (isKataRemote && !(engineConfig as RemoteKataConfig).mEngine.isNullOrEmpty()) {
            engineList.add(KataName().apply { name = engineConfig.mEngine })
        }
        val engineAdapter = ArrayAdapter<Any>(activity, android.R.layout.simple_spinner_item, engineList)
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kataEngineSpinner.setAdapter(engineAdapter)
        val configList = arrayListOf<Any>()
        if (isKataRemote && !(engineConfig as RemoteKataConfig).mConfig.isNullOrEmpty()) {
            configList.add(KataConfig().apply { name = engineConfig.mConfig })
        }
        val configAdapter = ArrayAdapter<Any>(activity, android.R.layout.simple_spinner_item, configList)
        configAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        kataConfigSpinner.setAdapter(configAdapter)

        val refresh = dialogLayout.findViewById<Button>(R.id.refresh_options)
        val commandLayout = dialogLayout.findViewById<RelativeLayout>(R.id.command_layout)
        val commandEdt = dialogLayout.findViewById<EditText>(R.id.command_edit)
        if (isLeelaRemote) {
            commandEdt.setText((engineConfig as RemoteLeelaConfig).mCommand)
        }
        val result = dialogLayout.findViewById<TextView>(R.id.result)
        val summaryWatcher = SshSummaryWatcher(result, portEdt, userNameEdt, hostEdt, commandEdt)
        // Watchers fire only on later changes, so the summary for the prefilled values is
        // formatted once here. The arguments go in the order port, user name, host, command.
        result.text = app.prefs.ResourceUtils.getFormattedString(R.string.ssh, portEdt.text, userNameEdt.text, hostEdt.text, commandEdt.text)
        hostEdt.addTextChangedListener(summaryWatcher)
        portEdt.addTextChangedListener(summaryWatcher)
        userNameEdt.addTextChangedListener(summaryWatcher)
        commandEdt.addTextChangedListener(summaryWatcher)
        val quickLayout = dialogLayout.findViewById<LinearLayout>(R.id.quick_layout)
        quickLayout.findViewById<View>(R.id.quick_import)
            .setThrottledClick { ImportEngineConfigCallback(hostEdt, portEdt, userNameEdt, userPasswordEdt, commandEdt, activity)(it) }
        quickLayout.findViewById<View>(R.id.quick_export)
            .setThrottledClick { EditExportConfigListener(hostEdt, portEdt, userNameEdt, userPasswordEdt, commandEdt, activity)(it) }

        // Installed before the selection below is restored, so the restored type goes through the
        // same handler as a user's choice.
        spinner.onItemSelectedListener = EngineSelectionListener(
                weightLayout, threadLayout, pdaLayout, noiseLayout,
                hostLayout, portLayout, userNameLayout, userPasswordLayout, commandLayout, result, quickLayout, platformLayout, refresh,
                kataWeightLayout, kataEngineLayout, kataConfigLayout, kataExtraLayout, accessKeyLayout, tips, ivTips)
        // Restores the type position from the config class, and the first matching check wins. A
        // LocalLeelaConfig with mEngine 2 gives 1, and with mEngine 5 gives 4. A LocalKataConfig
        // with mEngine 0 gives 2, and any other value gives 3. RemoteLeelaConfig gives 5,
        // RemoteKataConfig 6, RemoteKataVIPConfig 7, and anything else 0.
        spinner.setSelection(if (isLeelaLocal) {
            when ((engineConfig as LocalLeelaConfig).mEngine) {
                0 -> 0
                2 -> 1
                else -> 4
            }
        } else if (isKataLocal) {
            if ((engineConfig as LocalKataConfig).mEngine != 0) 3 else 2
        } else if (isLeelaRemote) {
            5
        } else if (isKataRemote) {
            6
        } else if (isKataVip) {
            7
        } else {
            0
        })
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.dialog_edit_engine_title)
        builder.setView(dialogLayout)
        builder.setPositiveButton(R.string.dialog_ok, null)
        builder.setNegativeButton(R.string.dialog_cancel, null)
        val dialog = builder.show()
        refresh.setThrottledClick { EditLaunchListener(activity)(it) }
        // Same after-show wiring as the add flow; EngineConfirmListener also receives the engine
        // being edited.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            EngineConfirmListener(
                nameEdt, spinner, weight, threadEdt, engine, callback, pdaEdt, noiseEdt,
                hostEdt, portEdt, userNameEdt, userPasswordEdt, commandEdt, platformSpinner, kataWeightSpinner, kataEngineSpinner, kataConfigSpinner, kataExtraEdt, accessKeyEdt, dialog))
    }

    /**
     * Each field has an explicit SerializedName, which Gson applies ahead of the snake_case naming
     * policy, so the stored keys are the capitalized names shown. The record is mutable, and
     * data-class equality and hashCode use all four fields, so changing one alters the engine's
     * hash.
     */
    data class Engine(
        @SerializedName("Config")
        var config: IConfig, @SerializedName("Name")
        var name: String, @SerializedName("IsDefault")
        var isDefault: Boolean = false, @SerializedName("Timestamp")
        var timestamp: Long) : Serializable {

        /**
         * True only for instances of the two local config classes; config is a var, so the answer
         * follows whatever config is currently set.
         */
        fun isLocalConfig(): Boolean {
            return config is LocalLeelaConfig || config is LocalKataConfig
        }

        /**
         * Checks RemoteLeelaConfig and RemoteKataConfig by instance, so subclasses of either also
         * count.
         */
        fun isRemoteConfig(): Boolean {
            return config is RemoteLeelaConfig || config is RemoteKataConfig
        }

        /**
         * Returning the name makes ArrayAdapter-backed lists and spinners show the engine's name,
         * since ArrayAdapter displays each item's toString.
         */
        override fun toString(): String {
            return name
        }

        companion object {

            /**
             * Fixed Java serialization version. Changing it makes Engine objects serialized
             * earlier fail to deserialize with InvalidClassException.
             */
            private const val serialVersionUID = 43L
        }
    }

    /**
     * Acts only on type 7; type 6 and every other value return without doing anything.
     */
    fun openCustomKataPage(activity: BaseActivity, type: Int) {
        when (type) {
            6 -> {}
            // Opens the page in WebViewActivity with an empty title, then records an analytics
            // event through MobclickAgent tagged with the device UID.
            7 -> {
                WebViewActivity.start(activity, "", "https://katavip.cn/pc/custom/#/?ref=YOUR_REF_ID")
                val extraParams = ArrayMap<String, String>()
                val eventParams = ArrayMap<String, String>()
                eventParams["UID"] = DeviceIdManager.getUid(AhQGoApplication.getInstance())
                // Values longer than 256 characters are cut down before sending
                for (entry in extraParams.entries) {
                    if (entry.value.length > 256) {
                        extraParams[entry.key] = entry.value.take(256)
                    }
                }
                // putAll runs after the length loop, so only shortened values are copied into the
                // event. Any extraParams key matching one already in eventParams, such as UID,
                // would replace that value.
                eventParams.putAll(extraParams as Map<String, String>)
                MobclickAgent.onEvent(AhQGoApplication.getInstance(), "1021", eventParams)
            }
        }
    }
}
