/*
 * Builds and wires the dialogs that list, add and edit analysis engines, and keeps the shared
 * engines list that those dialogs read. reloadEngines and ensureDefaultEngine fill that list, and
 * jsonMapper handles the JSON that engines are read from. showEngineSetupDialog works on a buffer
 * filled from engines and hands the chosen Engine to its caller when OK is pressed.
 * showRemoteEngineDialog either finds the first engine of the requested remote kind or builds a
 * new one, then opens showEditEngineDialog. That dialog fills its views from whichever config
 * subtype the engine holds and passes the edited Engine back through a callback. engineName and
 * toEngineCode translate between the integer engine keys used by these dialogs.
 */
package app.ui

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.callback.Handler1
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.Engine
import app.client.newEmptyBuffer
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import app.dialogs.builder.AlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.observable.ObservableList
import app.persistence.SerializationStrategy
import app.persistence.TypedObjectSerializer
import app.recycler.items.RecyclerSetup
import app.prefs.ResourceUtils

/**
 * Singleton, so engines and jsonMapper are one instance each for the whole process, shared by
 * every caller.
 */
object EngineManager {

    /**
     * 显示编辑引擎对话框
     */
    @JvmStatic
    fun showEditEngineDialog(
        me: BaseActivity,
        en: cn.garlavik.aq.module.common.Engine,
        ca: (Engine) -> Unit,
    ) {
        // tempEngine, not en, is what EngineConfigClickListener receives below, while every view
        // here is filled from en.config.
        val tempEngine: cn.garlavik.aq.module.common.Engine = en.clone()
        val config = en.config

        // 初始化View
        var dialogView = LayoutInflater.from(me).inflate(R.layout.dialog_edit_engine, null, false)
        var engineType: android.widget.Spinner = dialogView.findViewById(R.id.engine_type)
        var nameView: android.widget.EditText = dialogView.findViewById(R.id.name)
        nameView.setText(en.name)
        // Ref holders let ViewActionHandler change the chosen weight path and let
        // EngineConfigClickListener read it later; both get these same two objects.
        val weight: kotlin.jvm.internal.Ref.ObjectRef<String> = kotlin.jvm.internal.Ref.ObjectRef()
        val weightBackup: kotlin.jvm.internal.Ref.ObjectRef<String> = kotlin.jvm.internal.Ref.ObjectRef()
        val weightLayout: android.widget.LinearLayout = dialogView.findViewById(R.id.weight_layout)
        val weightPath: android.widget.TextView = dialogView.findViewById(R.id.weight_path)
        // Only local Leela and local Kata configs fill the weight refs; for any other config they
        // stay null and weightPath keeps whatever text the layout gives it.
        val isLocalLeela = config is LocalLeelaConfig
        if (isLocalLeela) {
            weight.element = (config as LocalLeelaConfig).mWeight
            weightBackup.element = (config as LocalLeelaConfig).mWeightBackup
            weightPath.setText(weight.element)
        } else if (config is LocalKataConfig) {
            weight.element = (config as LocalKataConfig).mWeight
            weightBackup.element = (config as LocalKataConfig).mWeightBackup
            weightPath.setText(weight.element)
        }
        var button: android.widget.Button = dialogView.findViewById(R.id.change)
        // The handler gets the spinner, both weight refs and weightPath, so a new weight choice
        // lands in the refs that EngineConfigClickListener reads on OK.
        e_2.b(button, ViewActionHandler(engineType, me, weight, weightBackup, weightPath, 2))

        val threadLayout: android.widget.RelativeLayout = dialogView.findViewById(R.id.thread_layout)
        // The integer picks which help target HelpLinkHandler opens: 0 for the thread row, 1 for
        // the PDA row, 2 to 6 for the tutorial and entrance buttons.
        e_2.b(threadLayout, HelpLinkHandler(me, 0))
        val threadEdit: cn.garlavik.aq.view.PlusMinusEditText = dialogView.findViewById(R.id.thread_edit)
        if (isLocalLeela) {
            threadEdit.setNumber((config as LocalLeelaConfig).mThread)
        } else if (config is LocalKataConfig) {
            threadEdit.setNumber((config as LocalKataConfig).mThread)
        }
        var v2: android.widget.RelativeLayout = dialogView.findViewById(R.id.pda_layout)
        e_2.b(v2, HelpLinkHandler(me, 1))
        var v3: android.widget.EditText = dialogView.findViewById(R.id.pda_edit)
        val isLocalKata = config is LocalKataConfig
        // The PDA field is prefilled only for a local Kata config; its number is shown through
        // toString.
        if (isLocalKata) {
            v3.setText(((config as LocalKataConfig).mPDA.toString()))
        }
        var host: android.widget.RelativeLayout = dialogView.findViewById(R.id.host_layout)
        var hostEdit: android.widget.EditText = dialogView.findViewById(R.id.host_edit)
        val isRemoteLeela = config is RemoteLeelaConfig
        if (isRemoteLeela) {
            hostEdit.setText((config as RemoteLeelaConfig).mHost)
        }
        var p5: android.widget.RelativeLayout = dialogView.findViewById(R.id.port_layout)
        var portEdit: android.widget.EditText = dialogView.findViewById(R.id.port_edit)
        if (isRemoteLeela) {
            portEdit.setText(((config as RemoteLeelaConfig).mPort.toString()))
        }
        val p6: android.widget.RelativeLayout = dialogView.findViewById(R.id.instance_id_layout)
        val p7: android.widget.EditText = dialogView.findViewById(R.id.instance_id_edit)
        val isRemoteKataVip = config is RemoteKataVIPConfig
        // A null instance id reaches setText as null through the safe call, so the field shows no
        // id rather than the text "null".
        if (isRemoteKataVip) {
            val instanceId = (config as RemoteKataVIPConfig).mInstanceId
            p7.setText(instanceId?.toString())
        }

        // Login name and password are filled from either remote Leela or remote Kata configs; the
        // Leela check comes first.
        var nameLayout: android.widget.RelativeLayout = dialogView.findViewById(R.id.login_name_layout)
        var nameEdit: android.widget.EditText = dialogView.findViewById(R.id.login_name_edit)
        if (isRemoteLeela) {
            nameEdit.setText((config as RemoteLeelaConfig).mUserName)
        } else if (config is RemoteKataConfig) {
            nameEdit.setText((config as RemoteKataConfig).mUserName)
        }
        var pwdLayout: android.widget.RelativeLayout = dialogView.findViewById(R.id.login_password_layout)
        var pwdEdit: android.widget.EditText = dialogView.findViewById(R.id.login_password_edit)
        if (isRemoteLeela) {
            pwdEdit.setText((config as RemoteLeelaConfig).mPassword)
        } else if (config is RemoteKataConfig) {
            pwdEdit.setText((config as RemoteKataConfig).mPassword)
        }
        val p8: android.widget.RelativeLayout = dialogView.findViewById(R.id.kata_weight_layout)
        val p9: android.widget.Spinner = dialogView.findViewById(R.id.kata_weight)
        val p10: android.widget.RelativeLayout = dialogView.findViewById(R.id.kata_engine_layout)
        val p11: android.widget.Spinner = dialogView.findViewById(R.id.kata_engine)
        val p12: android.widget.RelativeLayout = dialogView.findViewById(R.id.kata_config_layout)
        val p13: android.widget.Spinner = dialogView.findViewById(R.id.kata_config)
        val p14: android.widget.RelativeLayout = dialogView.findViewById(R.id.kata_extra_layout)
        val p15: android.widget.Spinner = dialogView.findViewById(R.id.kata_extra)
        val isRemoteKata = config is RemoteKataConfig
        if (isRemoteKata) {
            val kataConfig: RemoteKataConfig = config as RemoteKataConfig
            // 根据附加参数选中gpu-type
            if (kataConfig.mType == 2) {
                val extra: String? = kataConfig.mExtra
                val selection: Int = when (extra) {
                    "--gpu-type 1x" -> 0
                    "--gpu-type 3x" -> 1
                    "--gpu-type 6x" -> 2
                    "--gpu-type 12x" -> 3
                    "--gpu-type 24x" -> 4
                    else -> 5
                }
                p15.setSelection(selection)
            }
        }
        val p16: android.widget.Button = dialogView.findViewById(R.id.tutorial)
        val p17: android.widget.Button = dialogView.findViewById(R.id.entrance)
        // Each of the three Kata spinners starts with at most one entry, the saved name when it is
        // non-null and non-empty; VisibilityToggleAction later receives these same lists and
        // adapters to refill them.
        val weights = ArrayList<cn.garlavik.aq.core.engine.kata.KataWeight>()
        if (isRemoteKata) {
            val kataConfig: RemoteKataConfig = config as RemoteKataConfig
            val weight1: String? = kataConfig.mWeight
            if (weight1 != null) {
                if (weight1.isNotEmpty()) {
                    val weightItem = cn.garlavik.aq.core.engine.kata.KataWeight()
                    weightItem.name = kataConfig.mWeight
                    weights.add(weightItem)
                }
            }
        }
        val p18 = ArrayAdapter(me, android.R.layout.simple_spinner_item, weights)
        p18.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        p9.setAdapter(p18)
        val engines = ArrayList<cn.garlavik.aq.core.engine.kata.KataName>()
        if (isRemoteKata) {
            val kataConfig: RemoteKataConfig = config as RemoteKataConfig
            val engine1: String? = kataConfig.mEngine
            if (engine1 != null) {
                if (engine1.isNotEmpty()) {
                    val engineItem = cn.garlavik.aq.core.engine.kata.KataName()
                    engineItem.name = kataConfig.mEngine
                    engines.add(engineItem)
                }
            }
        }
        val p19 = ArrayAdapter(me, android.R.layout.simple_spinner_item, engines)
        p19.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        p11.setAdapter(p19)
        val kataConfigs = ArrayList<cn.garlavik.aq.core.engine.kata.KataConfig>()
        if (isRemoteKata) {
            val kataConfig: RemoteKataConfig = config as RemoteKataConfig
            val config1: String? = kataConfig.mConfig
            if (config1 != null) {
                if (config1.isNotEmpty()) {
                    val configItem = cn.garlavik.aq.core.engine.kata.KataConfig()
                    configItem.name = kataConfig.mConfig
                    kataConfigs.add(configItem)
                }
            }
        }
        val p20 = ArrayAdapter(me, android.R.layout.simple_spinner_item, kataConfigs)
        p20.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        p13.setAdapter(p20)
        val p21: android.widget.Button = dialogView.findViewById(R.id.refresh_options)
        val p22: android.widget.RelativeLayout = dialogView.findViewById(R.id.command_layout)
        val p23: android.widget.EditText = dialogView.findViewById(R.id.command_edit)
        if (isRemoteLeela) {
            p23.setText((config as RemoteLeelaConfig).mCommand)
        }
        val p24: android.widget.TextView = dialogView.findViewById(R.id.result)
        // The summary text is written once here from the current field values, before the watcher
        // is attached to the four fields; the watcher then keeps it up to date.
        var watcher = SshConfigTextWatcher(p24, portEdit, nameEdit, hostEdit, p23)
        var p26: Editable = portEdit.getText()
        var name2: Editable = nameEdit.getText()
        var host2: Editable = hostEdit.getText()
        var cmd3: Editable = p23.getText()
        // Argument order is port, user name, host, command; the R.string.ssh format string depends
        // on that order.
        var result2: String = ResourceUtils.getFormattedString(R.string.ssh, p26, name2, host2, cmd3)
        p24.setText(result2)
        hostEdit.addTextChangedListener(watcher)
        portEdit.addTextChangedListener(watcher)
        nameEdit.addTextChangedListener(watcher)
        p23.addTextChangedListener(watcher)
        val p27: android.widget.LinearLayout = dialogView.findViewById(R.id.quick_layout)
        var click = p27.findViewById<View>(R.id.quick_import)
        // Import and export share the same five fields; the final argument, 0 or 1, selects the
        // action.
        e_2.b(click, ConfigDialogActions(hostEdit, portEdit, nameEdit, pwdEdit, p23, me, 0))
        var click2 = p27.findViewById<View>(R.id.quick_export)
        e_2.b(click2, ConfigDialogActions(hostEdit, portEdit, nameEdit, pwdEdit, p23, me, 1))
        // The listener receives every optional row, the buttons and the name field so it can show
        // or hide them for the chosen engine type; it is attached before the selection below so it
        // also sees the initial position.
        var spinner = BoardModeSpinnerListener(
            weightLayout, threadLayout, v2, host, p5,
            nameLayout, pwdLayout, p22, p24, p27,
            p21, p8, p10, p12, p14,
            p6, p16, p17, nameView, me
        )
        var listener = spinner
        engineType.setOnItemSelectedListener(listener)
        var p30: Int
        // Maps the current config to a spinner position. Local Leela with mEngine 2 gives 1 and
        // any value other than 0 or 2 gives 4; local Kata gives 2 or 3; remote Kata type 2 gives 7
        // and type 4 gives 8; anything not matched ends at 3.
        p30 = if (isLocalLeela) {
            when ((config as LocalLeelaConfig).mEngine) {
                0 -> 0
                2 -> 1
                else -> 4
            }
        } else if (isLocalKata) {
            val mEngine = (config as LocalKataConfig).mEngine
            if (mEngine == 0) {
                2
            } else {
                3
            }
        } else if (isRemoteLeela) {
            5
        } else if (isRemoteKata) {
            val kataConfig2: RemoteKataConfig = config as RemoteKataConfig
            val mType = kataConfig2.mType
            if (mType == 2) {
                7
            } else if (mType != 3) {
                if (mType != 4) 6 else 8
            } else {
                3
            }
        } else {
            if (isRemoteKataVip) {
                9
            } else {
                3
            }
        }
        engineType.setSelection(p30)
        val alertBuilder = AlertDialogBuilder(me)
        var inflater = LayoutInflater.from(me)
        var f = inflater.inflate(R.layout.vw_dialog_title, null)
        var t = f.findViewById<TextView>(R.id.dialog_title)
        t.setText(R.string.dialog_edit_engine_title)
        alertBuilder.setCustomTitle(f)
        alertBuilder.setView(dialogView)
        // Both buttons get null listeners here. The positive button's real listener is set on the
        // button itself once show has created it, and that listener also receives dialog.
        alertBuilder.setPositiveButton(R.string.dialog_ok, null)
        alertBuilder.setNegativeButton(R.string.dialog_cancel, null)
        var dialog = alertBuilder.show()
        // Bound only after show because VisibilityToggleAction needs the created dialog along with
        // the spinner adapters it refreshes.
        e_2.b(
            p21,
            VisibilityToggleAction(me, dialog, weights, engines, kataConfigs, p18, p19, p20, engineType, nameEdit, pwdEdit, p15)
        )
        var defaultButton = dialog.getButton(-1)
        // Receives every input view, the weight refs, tempEngine and ca; pressing OK is the only
        // path in this method that hands an edited engine back.
        var engine = EngineConfigClickListener(
            nameView, engineType, weight, weightPath, weightBackup,
            threadEdit, tempEngine, ca, v3, hostEdit,
            portEdit, nameEdit, pwdEdit, p23, p9,
            p11, p13, p15, p7, dialog
        )
        defaultButton.setOnClickListener(engine)
        return
    }

    /**
     * 编辑远端引擎
     */
    @JvmStatic
    fun showRemoteEngineDialog(
        p: Int,
        me: BaseActivity,
        ca: (Engine, Engine) -> Unit,
        ass: (Engine) -> Unit
    ) {
        // Held in a Ref because the callback at the edit branch reads en.element after this method
        // has returned.
        val en = kotlin.jvm.internal.Ref.ObjectRef<cn.garlavik.aq.module.common.Engine>()
        // Key 7 looks for a VIP config, 8 for remote Kata type 2, 9 for type 3, and any other key
        // for type 1; only the first matching engine in list order is edited.
        if (p == 7) {
            val found = engines.firstOrNull {
                it.config is RemoteKataVIPConfig
            }
            en.element = found
        } else {
            val found = engines.firstOrNull {
                val config = it.config
                config is RemoteKataConfig && run {
                    when (p) {
                        // 连接智子引擎
                        8 -> {
                            config.mType == 2
                        }
                        // 连接PC端
                        9 -> {
                            config.mType == 3
                        }

                        else -> {
                            config.mType == 1
                        }
                    }
                }
            }
            en.element = found
        }
        val e = en.element
        if (e != null) {
            // An existing engine goes to ca together with its edited result; a newly built one
            // goes only to ass.
            showEditEngineDialog(me, e) {
                ca(en.element, it)
            }
        } else {
            val config: IConfig
            if (p == 7) {
                config = RemoteKataVIPConfig()
            } else {
                val kataConfig = RemoteKataConfig()
                config = kataConfig
                if (p == 8) {
                    // A new engine for key 8 starts with a fixed user name prefix that the user
                    // completes in the dialog.
                    kataConfig.mUserName = "zz-"
                }
                // Same key-to-type mapping as the search above, so an engine kept with this type
                // is the one found for the same key next time: 8 gives 2, 9 gives 3, others give
                // 1.
                kataConfig.mType = if (p != 8) {
                    if (p != 9) 1 else 3
                } else {
                    2
                }
            }
            // The default engine in ensureDefaultEngine passes true and 0L in the last two
            // positions; here they are false and the current time.
            val newEngine = Engine(config, engineName(p), false, System.currentTimeMillis())
            showEditEngineDialog(me, newEngine) {
                ass(it)
            }
        }
    }

    /**
     * 引擎名称
     */
    @JvmStatic
    fun engineName(k: Int): String {
        // Keys outside 0 to 10 fall to an empty string, so the result is then a single space.
        var text = when (k) {
            0 -> ResourceUtils.getStringById(R.string.engine_local_leelaz)
            1 -> ResourceUtils.getStringById(R.string.engine_local_tfleelaz)
            2 -> ResourceUtils.getStringById(R.string.engine_local_kata)
            3 -> ResourceUtils.getStringById(R.string.engine_local_tfkata)
            4 -> ResourceUtils.getStringById(R.string.engine_local_sai)
            5 -> ResourceUtils.getStringById(R.string.engine_remote_ssh)
            6 -> ResourceUtils.getStringById(R.string.engine_remote_ikatago_pc)
            7 -> ResourceUtils.getStringById(R.string.engine_remote_katavip)
            8 -> ResourceUtils.getStringById(R.string.engine_remote_ikatago_zhizi)
            9 -> ResourceUtils.getStringById(R.string.engine_remote_ikatago_pc)
            10 -> ResourceUtils.getStringById(R.string.engine_remote_ikatago_colab)
            else -> ""
        }
        // If the text contains a parenthesised part, only the text inside the first pair is kept.
        // For example, "Remote (PC)" becomes "PC", and the trailing space is then added.
        val matchResult = Regex("""\((.*?)\)""").find(text, 0)
        if (matchResult != null) {
            val name = matchResult.groupValues.getOrNull(1)
            if (name != null) {
                text = name
            }
        }
        return text + " "
    }

    /**
     * 没有默认引擎时添加一个本地Kata引擎，再对引擎列表排序
     */
    @JvmStatic
    fun ensureDefaultEngine() {
        // Same list object as the field; the local name only shortens the code.
        val engines = engines
        // An empty list is read back from the files reloadEngines wrote, as HawkEyeTasks.loadReports
        // reads the tasks.
        if (engines.isEmpty()) {
            // Each file is parsed on its own, so a file that fails to parse is logged and skipped
            // while the rest still load.
            for (file in d_2.a(StoragePaths.getDirPath(-9)).listFiles()) {
                try {
                    engines.add(jsonMapper.fromJson(d_2.u(file), Engine::class.java))
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                }
            }
        }
        // If no engine is flagged default, a local Kata engine is inserted at index 0, using the
        // D7To9 weight file, 2 threads and mEngine 0.
        val defaultEngine = engines.firstOrNull { it.isDefault }
        if (defaultEngine == null) {
            val config = LocalKataConfig()
            config.mWeight = KataWeightConfig.weightD7To9File
            config.mThread = 2
            config.mEngine = 0
            val name = ResourceUtils.getStringById(R.string.default_engine_name)
            engines.add(0, Engine(config, name, true, 0L))
        }
        // Sorting is skipped for zero or one entries; EngineComparator(0) decides the final order.
        if (engines.size > 1) {
            engines.sortWith(EngineComparator(0))
        }
    }

    /**
     * ExportRecords builds the list on IO; the returned list then replaces the whole contents of
     * engines in a single clear and addAll.
     */
    suspend fun reloadEngines(list: ObservableList) {
        // Only the writing of the engine files runs on the IO dispatcher; clear and addAll run
        // after withContext returns, in the caller's context, because engines is a plain ArrayList.
        val emptyBufferList = withContext(Dispatchers.IO, ExportRecords(list, null, 0) as suspend CoroutineScope.() -> Any?) as ArrayList<Engine>
        engines.clear()
        engines.addAll(emptyBufferList)
    }

    /**
     * Shared by all dialogs here; ensureDefaultEngine and reloadEngines mutate it in place, so
     * other code holding a reference sees the changes.
     */
    @JvmField
    val engines: ArrayList<cn.garlavik.aq.module.common.Engine> = ArrayList()

    /**
     * Field names map to snake_case; IConfig values go through TypedObjectSerializer because Gson
     * cannot build a declared interface type on its own; parsing is lenient and HTML characters
     * are not escaped.
     */
    @JvmField
    val jsonMapper: com.google.gson.Gson = com.google.gson.GsonBuilder()
        .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapterFactory(SerializationStrategy())
        .registerTypeAdapter(IConfig::class.java, TypedObjectSerializer())
        .setLenient()
        .disableHtmlEscaping()
        .create()


    @JvmStatic
    fun showEngineSetupDialog(activity: BaseActivity, engine: Engine, action: (Engine) -> Unit) {
        val me = activity
        val engineInfo = kotlin.jvm.internal.Ref.ObjectRef<Engine>()
        engineInfo.element = engine
        // One flag object is shared by every action and the confirm listener, so any of them can
        // record a change the OK handler sees.
        var isDataChanged = kotlin.jvm.internal.Ref.BooleanRef()

        // The dialog works on this buffer filled from engines; this method attaches no listener to
        // Cancel, so nothing from the buffer is passed on there.
        val allEngineList = newEmptyBuffer()
        allEngineList.replaceAll(engines)

        val dialogView = LayoutInflater.from(me).inflate(R.layout.dialog_engine_manage, null, false)

        // 本地引擎
        e_2.b(
            dialogView.findViewById<TextView>(R.id.add_engine),
            EngineSetupAction(activity, isDataChanged, engineInfo, allEngineList, 0))

        // 编辑引擎
        e_2.b(
            dialogView.findViewById<TextView>(R.id.edit_engine),
            EngineSetupAction(isDataChanged, engineInfo, activity, allEngineList))

        // 连接PC端 KataGo引擎
        e_2.b(
            dialogView.findViewById<TextView>(R.id.connect_pc),
            EngineSetupAction(activity, isDataChanged, engineInfo, allEngineList, 4))

        // 智子远程服务
        var btnAddZhizi = dialogView.findViewById<TextView>(R.id.add_zhizi)
        // The button is shown unless the remote value is exactly "false"; it is wired below
        // whether or not it is visible.
        if (com.umeng.cconfig.UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_ZHIZI") != "false") {
            btnAddZhizi.setVisibility(View.VISIBLE)
        } else {
            btnAddZhizi.setVisibility(View.GONE)
        }
        e_2.b(btnAddZhizi, EngineSetupAction(activity, isDataChanged, engineInfo, allEngineList, 5))

        // 算云远程服务
        var btnAddSuanyun = dialogView.findViewById<TextView>(R.id.add_suanyun)
        if (com.umeng.cconfig.UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_KATAVIP") != "false") {
            btnAddSuanyun.setVisibility(View.VISIBLE)
        } else {
            btnAddSuanyun.setVisibility(View.GONE)
        }
        e_2.b(btnAddSuanyun, EngineSetupAction(activity, isDataChanged, engineInfo, allEngineList, 6))

        val recylcerView = dialogView.findViewById<RecyclerView>(R.id.recycler)
        // Item animations are turned off for the engine list.
        recylcerView.setItemAnimator(null)

        // The same EngineSetupAction type, in mode 7, serves as the list adapter over the shared
        // buffer.
        val adapter = EngineSetupAction(allEngineList, activity, isDataChanged, engineInfo, 7)

        RecyclerSetup.bindRecyclerView(recylcerView, adapter)

        val alertBuilder = AlertDialogBuilder(me)
        var titleViewInflater = LayoutInflater.from(me).inflate(R.layout.vw_dialog_title, null)
        var titleView = titleViewInflater.findViewById<TextView>(R.id.dialog_title)
        titleView.setText(R.string.dialog_engine_manage_title)
        alertBuilder.setCustomTitle(titleViewInflater)

        alertBuilder.setView(dialogView)
        // Handler1 casts its argument to Engine before calling action; the confirm listener
        // receives the buffer, flag and engineInfo in order to choose what to pass.
        val hander1 = DialogConfirmListener(allEngineList, activity, isDataChanged, Handler1 { action(it as Engine) }, engineInfo, 2)
        alertBuilder.setPositiveButton(R.string.dialog_ok, hander1)
        alertBuilder.setNegativeButton(R.string.dialog_cancel, null)
        alertBuilder.show()
    }

    @JvmStatic
    fun showTutorialButtons(tutorial: Button, entrance: Button, activity: BaseActivity, type: Int) {
        // Type 8 needs the remote value not to be "false". If it is "false", type 8 matches
        // neither 6 nor 7 and reaches the last branch, which hides both buttons.
        if (com.umeng.cconfig.UMRemoteConfig.getInstance().getConfigValue("SHOW_RENT_ZHIZI") != "false" && type == 8) {
            tutorial.setText(ResourceUtils.getStringById(R.string.tutorial_zhizi))
            tutorial.setVisibility(View.VISIBLE)
            e_2.b(tutorial, HelpLinkHandler(activity, 2))
            entrance.setText(ResourceUtils.getStringById(R.string.entrance_zhizi))
            entrance.setVisibility(View.VISIBLE)
            e_2.b(entrance, HelpLinkHandler(activity, 3))
        } else if (type == 6) {
            tutorial.setText(ResourceUtils.getStringById(R.string.tutorial_pc))
            tutorial.setVisibility(View.VISIBLE)
            e_2.b(tutorial, HelpLinkHandler(activity, 4))
            entrance.setVisibility(View.GONE)
        } else if (type == 7) {
            tutorial.setText(ResourceUtils.getStringById(R.string.tutorial_katavip))
            tutorial.setVisibility(View.VISIBLE)
            e_2.b(tutorial, HelpLinkHandler(activity, 5))
            entrance.setText(ResourceUtils.getStringById(R.string.entrance_katavip))
            entrance.setVisibility(View.VISIBLE)
            e_2.b(entrance, HelpLinkHandler(activity, 6))
        } else {
            tutorial.setVisibility(View.GONE)
            entrance.setVisibility(View.GONE)
        }
    }

    @JvmStatic
    fun toEngineCode(engineKey: Int): Int {
        // Keys 0, 1, 2, 4, 5 and 6 map to themselves, 7 gives 8, 8 gives 10 and 9 gives 7; 3 and
        // every unlisted key give 3.
        return when (engineKey) {
            0 -> 0
            1 -> 1
            2 -> 2
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 8
            8 -> 10
            9 -> 7
            else -> 3
        }
    }
}
