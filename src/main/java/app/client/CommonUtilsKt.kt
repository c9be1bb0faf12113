/*
 * These are shared top-level helpers for parsing and formatting numbers, colors and durations,
 * reading package and channel info through the global application, naming permissions, building
 * query strings, and thin wrappers over coroutine intrinsics and channels. The largest function
 * builds the engine duel dialog. It loads a cached config or a fresh one, fills the views from it
 * or from the current game, and passes shared engine refs to the listeners and the launcher, so a
 * pick made in a spinner reaches the OK handler. downloadFile suspends its caller on a download
 * job, reusing an equal job and freeing a slot when four are active. Most lookups catch exceptions
 * and return a fallback value.
 */
@file:JvmName("CommonUtilsKt")

package app.client

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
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
import androidx.activity.ComponentActivity
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import app.action.DispatchFunction
import app.action.DocumentIds
import app.base.BaseActivity
import app.dialogs.builder.AlertDialogBuilder
import app.download2.DownloadJob
import app.download2.DownloadManager
import app.download2.DownloadResult
import app.download2.FontRequest
import app.download2.Downloadable
import app.download2.JobCallback
import app.download2.JobCanceller
import app.forecast.AppUtils
import app.listener.SgfFileMapper
import app.observable.ObservableList
import app.prefs.PreferenceUtil
import app.ui.BoardBounds
import app.ui.ButtonClickAction
import app.ui.DialogClickListener
import app.ui.EngineManager
import app.ui.EngineSpinnerListener
import app.ui.CynoNexLauncher
import app.ui.HandicapSelectionListener
import app.ui.HelpLinkHandler
import app.ui.SpinnerAction
import app.ui.StoragePaths
import app.ui.ViewActionHandler
import chess.ChessUtils
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.core.GameSession
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.Engine
import cn.garlavik.aq.module.cynonex.CynoNexConfig
import cn.garlavik.aq.view.PlusMinusEditText
import com.kyleduo.switchbutton.SwitchButton
import game.go.Collector
import game.go.Intersection
import java.io.Closeable
import java.io.File
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine
import app.util.isChina
import androidx.core.view.ViewCompat
import kotlin.coroutines.resume

@JvmField
var appContext: Context? = null

/**
 * Nullable Boolean, so null is a third state apart from false.
 */
@JvmField
var cachedFlag: Boolean? = null

/**
 * Maps the parent of the app's external files dir to that dir itself. Example: if the files dir is
 * /x/pkg/files and the receiver is /x/pkg, the result is /x/pkg/files. Any other path comes back
 * unchanged. The receiver is also returned when external storage is unavailable and
 * getExternalFilesDir gives null, or when that dir has no parent.
 */
fun File.resolveExternalFilesDir(context: Context): File {
    val baseDir = context.getExternalFilesDir(null) ?: return this
    val baseParent = baseDir.parentFile ?: return this
    return if (absolutePath == baseParent.absolutePath) baseDir else this
}

/**
 * When no app handles the market scheme, startActivity throws ActivityNotFoundException. It is
 * only printed here, so the caller gets no signal that nothing opened.
 */
fun FragmentActivity.openMarketDetail(packageName: String) {
    try {
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

/**
 * Joins names with the ideographic comma U+3001 and no spaces. Example: [A, B] becomes "A、B". An
 * empty list gives the unknown-permission string rather than "".
 */
fun Activity.joinPermissionNames(itemList: ArrayList<String>): String {
    if (itemList.isEmpty()) {
        return getString(R.string.common_permission_unknown)
    }
    val builder = StringBuilder()
    for (name in itemList) {
        if (builder.isEmpty()) {
            builder.append(name)
        } else {
            builder.append("\u3001")
            builder.append(name)
        }
    }
    return builder.toString()
}

/**
 * Null and empty input return defValue without throwing. Text that fails to parse is caught as
 * NumberFormatException. Example: "2.5" gives 2.5f, "abc" gives defValue.
 */
fun String?.parseFloatOr(defValue: Float): Float {
    if (isNullOrEmpty()) return defValue
    return try {
        toFloat()
    } catch (e: NumberFormatException) {
        defValue
    }
}

/**
 * Values outside the Int range, such as "2147483648", throw NumberFormatException and so also
 * yield defaultValue. So does "3.0", which is not an integer literal.
 */
fun String?.parseIntOr(defaultValue: Int): Int {
    if (isNullOrEmpty()) return defaultValue
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

/**
 * Same as String?.parseIntOr, with the argument order reversed.
 */
fun parseIntOr(defaultValue: Int, text: String?): Int = text.parseIntOr(defaultValue)

// Maps permissions to their readable group names, each name listed once.
fun getPermissionNames(activity: Activity?, permissions: List<String>): ArrayList<String> {
    val names = ArrayList<String>()
    // A null activity yields an empty list, because the string resources cannot be resolved
    // without it.
    if (activity != null) {
        for (permission in permissions) {
            // The when gives null for unlisted permissions, and for media permissions below API
            // 33, and `?: continue` skips those.
            val nameRes = when (permission) {
                "android.permission.SYSTEM_ALERT_WINDOW" -> R.string.common_permission_display_over_other_apps
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO" ->
                    if (Build.VERSION.SDK_INT >= 33) R.string.common_permission_image_and_video else null
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE" -> R.string.common_permission_storage
                "android.permission.CAMERA" -> R.string.common_permission_camera
                "android.permission.READ_MEDIA_AUDIO" ->
                    if (Build.VERSION.SDK_INT >= 33) R.string.common_permission_music_and_audio else null
                "android.permission.REQUEST_INSTALL_PACKAGES" -> R.string.common_permission_install_unknown_apps
                else -> null
            } ?: continue
            val name = activity.getString(nameRes)
            // Several permissions share one name, so the contains check keeps each name once.
            // Example: READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both map to the storage
            // string, so only one entry is added.
            if (!names.contains(name)) {
                names.add(name)
            }
        }
    }
    return names
}

/**
 * Builds and shows the duel settings dialog. Its views are filled from the cached config, or from
 * the live game when isDuelFromCurrentPosition is true. Confirming is handled by a listener
 * attached to the positive button after show().
 */
fun showEngineDuelSettings(activity: BaseActivity, controller: GameController, isDuelFromCurrentPosition: Boolean) {
    val gameState: GameSession = controller.gameState
    var configs: CynoNexConfig? = null
    // The cached config is read only when its file exists in the checked directory. A missing
    // file, or an object that is not a CynoNexConfig (the `as?` gives null), falls back to a new
    // default CynoNexConfig.
    if (AppUtils.existsInDir(StoragePaths.getDirPath(-4), "CACHE_ENGINES_DUEL_CONFIG")) {
        configs = AppUtils.loadSerializable("CACHE_ENGINES_DUEL_CONFIG") as? CynoNexConfig
    }
    if (configs == null) {
        configs = CynoNexConfig()
    }
    val engines: ArrayList<Engine> = EngineManager.engines
    // Held in refs so the listeners can swap the selected engines.
    val blackEngine = Ref.ObjectRef<Engine>()
    // engines.first() throws NoSuchElementException on an empty list, so at least one engine must
    // exist whenever the config stores none.
    blackEngine.element = configs.getBlackEngine() ?: engines.first()
    val whiteEngine = Ref.ObjectRef<Engine>()
    whiteEngine.element = configs.getWhiteEngine() ?: engines.first()
    // Positions are found by comparing engine configs, not Engine identity. With no match the loop
    // ends at engines.size and is reset to 0. Example: 3 engines and no match gives 3, which
    // becomes 0.
    var blackPosition = 0
    for (engine in engines) {
        if (engine.config == blackEngine.element.config) {
            break
        }
        blackPosition++
    }
    if (blackPosition >= engines.size) {
        blackPosition = 0
    }
    var whitePosition = 0
    for (engine in engines) {
        if (engine.config == whiteEngine.element.config) {
            break
        }
        whitePosition++
    }
    if (whitePosition >= engines.size) {
        whitePosition = 0
    }
    // Each side gets one limits object. That same instance goes to its speed button action, to the
    // text shown under it, and to the launcher.
    val blackLimits = BoardBounds(configs.getBlackMaxThinkTime(), configs.getBlackMinPlayInterval(), configs.getBlackMaxFirstPo(), configs.getBlackMaxTotalPo(), false)
    val whiteLimits = BoardBounds(configs.getWhiteMaxThinkTime(), configs.getWhiteMinPlayInterval(), configs.getWhiteMaxFirstPo(), configs.getWhiteMaxTotalPo(), false)
    val dialogHost: View = androidx.emoji2.text.flatbuffer.b.f(activity, R.layout.dialog_engines_duel_settings, null, false,
        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate")

    val sizeInput = dialogHost.findViewById<PlusMinusEditText>(R.id.size)
    // Board size is limited to 9..19. A duel from the current position takes the live game's size
    // instead of the cached one.
    sizeInput.setRange(9, 19)
    if (isDuelFromCurrentPosition) {
        sizeInput.setNumber(gameState.boardSize)
    } else {
        sizeInput.setNumber(configs.getBoardSize())
    }
    val komiLabel = dialogHost.findViewById<TextView>(R.id.komi_title)
    val ruleLabel = dialogHost.findViewById<TextView>(R.id.rule_title)
    val handicapSpinner = dialogHost.findViewById<Spinner>(R.id.handicap)
    if (isDuelFromCurrentPosition) {
        // The spinner index is handicap minus 1, and handicaps 0 and 1 both select index 0.
        // Example: handicap 3 selects index 2. When starting from the current position the spinner
        // is disabled, so the game's handicap stays as it is.
        handicapSpinner.setEnabled(false)
        handicapSpinner.setSelection(if (gameState.handicap == 0) 0 else gameState.handicap - 1)
    } else {
        handicapSpinner.setSelection(if (configs.getHandicap() == 0) 0 else configs.getHandicap() - 1)
    }
    val komiInput = dialogHost.findViewById<EditText>(R.id.komi)
    if (isDuelFromCurrentPosition) {
        komiInput.setText(gameState.komi.toString())
    } else {
        // KEY_DEFAULT_RULE falls back to 0 when prefersChineseRules() is true, else to 1. Rule 0
        // gives komi 7.5 and any other value gives 6.5.
        val defaultRule = PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (prefersChineseRules()) 0 else 1)
        if (defaultRule == 0) {
            komiInput.setText("7.5")
        } else {
            komiInput.setText("6.5")
        }
    }
    val ruleSpinner = dialogHost.findViewById<Spinner>(R.id.rule)
    ruleSpinner.setOnItemSelectedListener(HandicapSelectionListener(komiInput, 0))
    if (isDuelFromCurrentPosition) {
        ruleSpinner.setSelection(com.bumptech.glide.e_2.m(gameState.rules))
    } else {
        // The same preference is read again, so the rule index matches the komi chosen above: 0
        // stays 0, anything else selects 1.
        val defaultRule = PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (prefersChineseRules()) 0 else 1)
        if (defaultRule == 0) {
            ruleSpinner.setSelection(0)
        } else {
            ruleSpinner.setSelection(1)
        }
    }
    val allowResignSwitch = dialogHost.findViewById<SwitchButton>(R.id.allow_resign)
    allowResignSwitch.setCheckedImmediately(configs.getAllowResign())
    val showHeatMapSwitch = dialogHost.findViewById<SwitchButton>(R.id.show_heat_map)
    showHeatMapSwitch.setCheckedImmediately(configs.getShowHeatMap())
    val startCurrentLayout = dialogHost.findViewById<RelativeLayout>(R.id.start_current_layout)
    val startCurrentSwitch = dialogHost.findViewById<SwitchButton>(R.id.start_current)
    // Continuing from the current position hides the start-current row and forces it on. A fresh
    // duel shows the row with the switch off.
    if (isDuelFromCurrentPosition) {
        startCurrentLayout.setVisibility(View.GONE)
        startCurrentSwitch.setCheckedImmediately(true)
    } else {
        startCurrentLayout.setVisibility(View.VISIBLE)
        startCurrentSwitch.setCheckedImmediately(false)
    }
    val blackSpinner = dialogHost.findViewById<Spinner>(R.id.black_engine)
    // Two adapters wrap the one engines list, so the positions found above are valid for both
    // spinners.
    val blackAdapter: ArrayAdapter<Engine> = ArrayAdapter(activity, android.R.layout.simple_spinner_item, engines)
    val whiteAdapter: ArrayAdapter<Engine> = ArrayAdapter(activity, android.R.layout.simple_spinner_item, engines)
    blackAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    blackSpinner.setAdapter(blackAdapter)
    blackSpinner.setSelection(blackPosition, true)
    // The listener gets the ref, not an Engine, so it can replace the chosen engine in place. The
    // trailing 0 here, and 1 in the white block, is passed the same way to every handler built for
    // that side.
    blackSpinner.setOnItemSelectedListener(EngineSpinnerListener(blackEngine, engines, komiLabel, ruleLabel, activity, 0))
    val blackManageButton = dialogHost.findViewById<Button>(R.id.black_manage)
    com.bumptech.glide.e_2.b(blackManageButton, SpinnerAction(activity, blackEngine, blackAdapter, blackSpinner, engines, 0))
    val blackConditionsText = dialogHost.findViewById<TextView>(R.id.black_play_conditions)
    blackConditionsText.setText(blackLimits.toString())
    val blackSpeedLayout = dialogHost.findViewById<LinearLayout>(R.id.black_play_speed_layout)
    val blackSpeedButton = dialogHost.findViewById<Button>(R.id.black_play_speed)
    com.bumptech.glide.e_2.b(blackSpeedButton, ButtonClickAction(activity, blackLimits, blackConditionsText, 0))
    val blackStyleLayout = dialogHost.findViewById<LinearLayout>(R.id.black_style_layout)
    val blackStyleTitle = dialogHost.findViewById<TextView>(R.id.black_style_title)
    com.bumptech.glide.e_2.b(blackStyleTitle, HelpLinkHandler(activity, 7))
    val blackStyleSpinner = dialogHost.findViewById<Spinner>(R.id.black_style)
    val blackStyleAdapter: ArrayAdapter<String> = ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.game_style))
    blackStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    blackStyleSpinner.setAdapter(blackStyleAdapter)
    blackStyleSpinner.setSelection(configs.getBlackStyle())
    val blackMoreSettingsLayout = dialogHost.findViewById<LinearLayout>(R.id.black_more_settings_layout)
    val blackMoreIcon = dialogHost.findViewById<ImageView>(R.id.black_more_arrow)
    com.bumptech.glide.e_2.b(blackMoreSettingsLayout, ViewActionHandler(blackMoreSettingsLayout, activity, blackSpeedLayout, blackStyleLayout, blackMoreIcon, 0))
    whiteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    val whiteSpinner = dialogHost.findViewById<Spinner>(R.id.white_engine)
    whiteSpinner.setAdapter(whiteAdapter)
    whiteSpinner.setSelection(whitePosition, true)
    whiteSpinner.setOnItemSelectedListener(EngineSpinnerListener(whiteEngine, engines, komiLabel, ruleLabel, activity, 1))
    val whiteManageButton = dialogHost.findViewById<Button>(R.id.white_manage)
    com.bumptech.glide.e_2.b(whiteManageButton, SpinnerAction(activity, whiteEngine, whiteAdapter, whiteSpinner, engines, 1))
    val whiteConditionsText = dialogHost.findViewById<TextView>(R.id.white_play_conditions)
    whiteConditionsText.setText(whiteLimits.toString())
    val whiteSpeedLayout = dialogHost.findViewById<LinearLayout>(R.id.white_play_speed_layout)
    val whiteSpeedButton = dialogHost.findViewById<Button>(R.id.white_play_speed)
    com.bumptech.glide.e_2.b(whiteSpeedButton, ButtonClickAction(activity, whiteLimits, whiteConditionsText, 1))
    val whiteStyleLayout = dialogHost.findViewById<LinearLayout>(R.id.white_style_layout)
    val whiteStyleTitle = dialogHost.findViewById<TextView>(R.id.white_style_title)
    com.bumptech.glide.e_2.b(whiteStyleTitle, HelpLinkHandler(activity, 8))
    val whiteStyleSpinner = dialogHost.findViewById<Spinner>(R.id.white_style)
    val whiteStyleAdapter: ArrayAdapter<String> = ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.game_style))
    whiteStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    whiteStyleSpinner.setAdapter(whiteStyleAdapter)
    whiteStyleSpinner.setSelection(configs.getWhiteStyle())
    val whiteMoreSettingsLayout = dialogHost.findViewById<LinearLayout>(R.id.white_more_settings_layout)
    val whiteMoreIcon = dialogHost.findViewById<ImageView>(R.id.white_more_arrow)
    com.bumptech.glide.e_2.b(whiteMoreSettingsLayout, ViewActionHandler(whiteMoreSettingsLayout, activity, whiteSpeedLayout, whiteStyleLayout, whiteMoreIcon, 1))

    // The launcher holds the refs and limits objects, not copies of their current values. So it
    // sees whatever the spinners and buttons last stored in them.
    val launcher = CynoNexLauncher(sizeInput, handicapSpinner, ruleSpinner, komiInput, blackEngine, blackLimits, blackStyleSpinner, whiteEngine, whiteLimits, whiteStyleSpinner, allowResignSwitch, showHeatMapSwitch, controller, activity)

    val builder = AlertDialogBuilder(activity)
    val titleView = LayoutInflater.from(activity).inflate(R.layout.vw_dialog_title, null)
    val titleText = titleView.findViewById<TextView>(R.id.dialog_title)
    titleText.setText(R.string.dialog_engine_duel_settings_title)
    builder.setCustomTitle(titleView)
    builder.setView(dialogHost)
    // Null listeners here are replaced on the positive button after show().
    builder.setPositiveButton(R.string.dialog_ok, null as DialogInterface.OnClickListener?)
    builder.setNegativeButton(R.string.dialog_cancel, null as DialogInterface.OnClickListener?)
    val dialog = builder.show()

    // -1 is DialogInterface.BUTTON_POSITIVE. Setting a View click listener on it replaces the
    // dialog's own click handling, so closing the dialog is left to DialogClickListener, which
    // receives the dialog.
    val okButton = dialog.getButton(-1)
    okButton.setOnClickListener(DialogClickListener(sizeInput, blackEngine, whiteEngine, activity, startCurrentSwitch, controller, launcher, dialog))
}

/**
 * Runs the block at once on the calling thread, with no dispatcher. It returns COROUTINE_SUSPENDED
 * if the block suspended, and completion is resumed later. Otherwise it returns the block's result
 * directly, without calling completion.
 */
fun <R, T> (suspend R.() -> T).runSuspendBlock(receiver: R, completion: Continuation<T>): Any? {
    return startCoroutineUninterceptedOrReturn(receiver, completion)
}

/**
 * Capacity values follow the kotlinx Channel constants: -2 BUFFERED, -1 CONFLATED, 0 RENDEZVOUS,
 * Int.MAX_VALUE UNLIMITED. The channel classes behind them are internal to kotlinx, so the
 * library's own factory picks them: a rendezvous or bounded channel with a dropping overflow
 * policy becomes a conflated one that drops per that policy, an unlimited one ignores the policy,
 * and CONFLATED with a non-default policy throws.
 */
fun <E> createChannel(capacity: Int, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Channel<E> {
    return Channel(capacity, onBufferOverflow)
}

// The match is searched again with this matcher's pattern over input, from startIndex.
fun Matcher.findMatchResult(startIndex: Int, input: CharSequence): MatchResult? {
    // The matcher's own state (region, last match position) plays no part. Only its pattern, with
    // its flags, is reused. It returns null when nothing matches, and Regex.find throws
    // IndexOutOfBoundsException if startIndex is below 0 or past input's length.
    return pattern().toRegex().find(input, startIndex)
}

/**
 * For the app's external files dir itself, this climbs two levels. Example:
 * /x/Android/data/pkg/files gives /x/Android/data. Any other file gives its direct parent. When
 * external storage is unavailable, the comparison with null fails, so the plain parent is used.
 */
fun File.findWritableParentDir(context: Context, checkWritableNeeded: Boolean): File? {
    val filesDir = context.getExternalFilesDir(null)
    val parentDir: File?
    if (absolutePath == filesDir?.absolutePath) {
        val f = context.getExternalFilesDir(null)
        val p = f?.parentFile
        parentDir = p?.parentFile
    } else {
        parentDir = parentFile
    }
    // The parent must be readable, and also writable only when checkWritableNeeded is true.
    // Otherwise the result is null, as it is for a file with no parent.
    if (parentDir != null && (!checkWritableNeeded || parentDir.canWrite()) && parentDir.canRead()) {
        return parentDir
    }
    return null
}

fun ArrayMap<String, String>.joinQueryString(): String {
    // TreeMap sorts keys in natural String order, so the output does not depend on ArrayMap's
    // internal order. Example: keys b and a come out as a's part, then &, then b's part.
    val sorted: TreeMap<String, String> = TreeMap(this)
    var result: String? = null
    for (o in sorted.entries.asSequence().map(SgfFileMapper(4))) {
        val str = o as String
        result = if (result == null) {
            str
        } else {
            "$result&$str"
        }
    }
    // An empty map leaves result null and throws, so callers must pass at least one entry.
    return result ?: throw UnsupportedOperationException("Empty sequence can't be reduced.")
}

/**
 * Matches the closing step of Kotlin's use {}. With no cause, a failure in close() propagates.
 * With a cause, a close failure is added as suppressed to cause and swallowed, so the caller goes
 * on to throw the original error.
 */
fun Closeable?.closeFinally(cause: Throwable?) {
    if (this == null) {
        return
    }
    if (cause == null) {
        close()
        return
    }
    try {
        close()
    } catch (closeErr: Throwable) {
        cause.addSuppressed(closeErr)
    }
}

/**
 * Creates the coroutine without starting it. Calling resume(Unit) on the returned continuation
 * starts it. That continuation is not intercepted, so the body runs on the thread that resumes it.
 */
fun <R, T> (suspend R.() -> T).createCoroutineFrom(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    return createCoroutineUnintercepted(receiver, completion)
}

/**
 * Suspends until the job reports through JobCallback, which holds cont. Cancelling the caller runs
 * JobCanceller with the cause.
 */
suspend fun DownloadManager.downloadFile(
    request: Downloadable,
    callback: (Int, Int) -> Any? = DispatchFunction(17)
): DownloadResult = suspendCancellableCoroutine { cont ->
    val jobCallback = JobCallback(1, cont, callback)
    val canceller = JobCanceller(this, request, jobCallback)
    cont.invokeOnCancellation { cause -> canceller.invoke(cause) }

    // A file already on disk is reported at once with state 3, and no job is created or started.
    if (request.isDownloaded()) {
        jobCallback.onResult(DownloadResult(3, request.downloadUrl, request.filePath))
        CopyOnWriteArrayList<Any?>()
    } else {
        var job: DownloadJob? = DownloadJob(request)
        // indexOf relies on DownloadJob equality. An equal job already in jobs is reused, and this
        // caller becomes one more listener on it. Otherwise the new job is appended.
        val existingJob = jobs.indexOf(job)
        job = if (existingJob != -1) jobs[existingJob] as DownloadJob else job?.also { jobs.add(it) }

        job!!.listeners.add(jobCallback)
        val task: FontRequest? = job.task
        // With all slots busy, pause one running job so this one can start.
        if ((task == null || task.cancelled.get()) && activeCount.get() >= 4) {
            // The search locks jobs, so the list is not changed by others under the lock while it
            // is scanned.
            val expired = synchronized(jobs) {
                jobs.find { item ->
                    val running = (item as DownloadJob).task
                    running != null && !running.cancelled.get()
                } as DownloadJob?
            }
            if (expired != null) {
                val taskToCancel: FontRequest? = expired.task
                if (taskToCancel != null) {
                    // Setting cancelled makes this task fail the running check above, and the
                    // callback on it is cleared.
                    taskToCancel.cancelled.set(true)
                    taskToCancel.callback = null
                }
                expired.task = null
                expired.result.state = 0
                adjustActiveCount(-1)
                "${expired.downloadable.downloadUrl} download job waiting."
            }
        }
        startJob(job)
    }
}

/**
 * Each call wraps a new ArrayList.
 */
fun newEmptyBuffer(): ObservableList = ObservableList(ArrayList<Any?>())

/**
 * Interpolates each ARGB channel linearly from this toward `to`, truncating toward zero. f = 0
 * gives this and f = 1 gives `to`. Example: alpha 0x00 toward 0xFF at f = 0.5 gives 0 + (255 ×
 * 0.5).toInt() = 127. f is expected in 0..1; outside it a channel can leave 0..255 and its bits
 * spill into the next channel.
 */
fun Int.blendColor(f: Float, to: Int): Int {
    val inAlpha = this shr 24 and 0xff
    val inRed = this shr 16 and 0xff
    val inGreen = this shr 8 and 0xff
    val inBlue = this and 0xff
    return ((inAlpha + (((to shr 24 and 0xff) - inAlpha) * f).toInt()) shl 24) or
            ((inRed + (((to shr 16 and 0xff) - inRed) * f).toInt()) shl 16) or
            ((inGreen + (((to shr 8 and 0xff) - inGreen) * f).toInt()) shl 8) or
            (inBlue + (f * ((to and 0xff) - inBlue)).toInt())
}

/**
 * Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale. Example: 1.256f
 * with 2 gives "1.26". A negative decimals count builds an invalid format, which throws and
 * returns "0.0".
 */
fun Float.formatFloat(decimals: Int): String {
    return try {
        String.format(Locale.ENGLISH, "%.${decimals}f", this)
    } catch (e: Exception) {
        "0.0"
    }
}

/**
 * Strips trailing zeros and then a bare trailing dot. Example: "2.50" becomes "2.5", and "3.00"
 * becomes "3." and then "3". The dot check matters: without it, "100" from decimals 0 would lose
 * its zeros.
 */
fun Float.formatFloatTrimmed(decimals: Int): String {
    val formatted = formatFloat(decimals)
    return if (formatted.indexOf(".") > 0) formatted.replace("0+?$".toRegex(), "").replace("[.]$".toRegex(), "") else formatted
}

/**
 * Example: 1500 gives "1.5k", 1000 gives "1.0k" (the ".0" is kept), and 2500000 gives "2.5m".
 * Values under 1000, negatives included, are printed as plain integers.
 */
fun Int.formatCount(): String {
    return when {
        this >= 1000000 -> (this / 1000000.0f).formatFloat(1) + "m"
        this >= 1000 -> (this / 1000.0f).formatFloat(1) + "k"
        else -> toString()
    }
}

/**
 * Turns a count of seconds into mm:ss with zero padding. Example: 5 gives "00:05", 75 gives
 * "01:15" and 615 gives "10:15". From 3600 on, the minutes field always reads 60, while the
 * seconds still come from the remainder.
 */
fun Int.formatDuration(): String {
    if (this < 10) {
        return "00:0$this"
    }
    if (this < 60) {
        return "00:$this"
    }
    val totalMins = this / 60
    val remainingSecs = this % 60
    if (totalMins < 10) {
        return if (remainingSecs < 10) "0$totalMins:0$remainingSecs" else "0$totalMins:$remainingSecs"
    }
    return if (totalMins < 60) {
        if (remainingSecs < 10) "$totalMins:0$remainingSecs" else "$totalMins:$remainingSecs"
    } else {
        if (remainingSecs < 10) "60:0$remainingSecs" else "60:$remainingSecs"
    }
}

fun getAppName(): String {
    return try {
        val app = getGlobalApp()
        val packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0)
        // When no label resource exists, labelRes is 0 and getString throws
        // Resources.NotFoundException. That is caught, so the result is "".
        val labelRes = packageInfo.applicationInfo?.labelRes ?: 0
        val resources = app.getResources()
        resources.getString(labelRes)
    } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    }
}

fun getChannelName(): String {
    var channel: String? = null
    try {
        val app = getGlobalApp()
        val appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
        val metaData = appInfo.metaData
        // If the app has no meta-data bundle, metaData is null and the NullPointerException is
        // caught. Either that or a missing key yields "Default".
        channel = metaData.getString("BMOB_CHANNEL")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if (channel == null) {
        return "Default"
    }
    return channel
}

fun ComponentActivity.createOpenTreeIntent(): Intent {
    val openIntent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
    if (Build.VERSION.SDK_INT >= 26) {
        // On API 26+ the picker's initial location is the Uri ChessUtils returns. If that lookup
        // gives null, a null extra is put.
        val docTree = ChessUtils.getTreeDocument(this, DocumentIds.makeDocumentId("primary", ""))
        openIntent.putExtra("android.provider.extra.INITIAL_URI", docTree?.uri)
    }
    return openIntent
}

/**
 * Every package and channel lookup in these helpers goes through this application instance.
 */
fun getGlobalApp(): AhQGoApplication {
    return AhQGoApplication.instance
}

/**
 * Walks up to range steps in each of four directions from intersection: -x, +x, -y, +y. It skips
 * diagonals, the point itself and coordinates outside 0..boardSize-1. Example: (0,0), range 2,
 * size 9 passes (1,0), (2,0), (0,1) and (0,2) to collect. A range below 1 makes every loop empty.
 * LinkedHashSet keeps insertion order and drops duplicates.
 */
fun Collector.collectNeighbors(intersection: Intersection, seedColor: Byte?, boardSize: Int, range: Int): LinkedHashSet<Intersection> {
    val result = LinkedHashSet<Intersection>()
    for (dx in 1..range) {
        if (intersection.x - dx > -1) {
            this.collect(result, Intersection(intersection.x - dx, intersection.y), seedColor)
        }
    }
    for (dx in 1..range) {
        if (intersection.x + dx < boardSize) {
            this.collect(result, Intersection(intersection.x + dx, intersection.y), seedColor)
        }
    }
    for (dy in 1..range) {
        if (intersection.y - dy > -1) {
            this.collect(result, Intersection(intersection.x, intersection.y - dy), seedColor)
        }
    }
    for (dy in 1..range) {
        if (intersection.y + dy < boardSize) {
            this.collect(result, Intersection(intersection.x, intersection.y + dy), seedColor)
        }
    }
    return result
}

/**
 * Returns "" if the lookup fails. Java callers read it as getPackageName2().
 */
val packageName: String
    @JvmName("getPackageName2")
    get() {
        return try {
            val app = getGlobalApp()
            // The lookup is made for the app's own package, so it needs no permission or
            // visibility declaration.
            app.getPackageManager().getPackageInfo(app.getPackageName(), 0).packageName
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

/**
 * Checks the parent that findWritableParentDir picks, not the receiver itself.
 */
fun File.isWritableDir(context: Context, checkWritableNeeded: Boolean): Boolean {
    return findWritableParentDir(context, checkWritableNeeded) != null
}

/**
 * Null becomes "", and the listed primitive types use toString(). Values of any other type, such
 * as Short or a list, are dropped without error. A repeated key keeps the later value. Example:
 * ("a" to 1, "b" to null) gives {a=1, b=}.
 */
fun buildArrayMap(vararg pairs: Pair<String, Any?>): ArrayMap<String, String> {
    val map = ArrayMap<String, String>()
    for (pair in pairs) {
        val key = pair.first
        val value = pair.second
        when (value) {
            null -> map.put(key, "")
            is Boolean -> map.put(key, value.toString())
            is Int -> map.put(key, value.toString())
            is Long -> map.put(key, value.toString())
            is Float -> map.put(key, value.toString())
            is Double -> map.put(key, value.toString())
            is String -> map.put(key, value)
        }
    }
    return map
}

/**
 * Wraps the continuation with the context's ContinuationInterceptor, usually a dispatcher, or
 * returns it unchanged when there is none.
 */
val <T> Continuation<T>.intercepted: Continuation<T>
    get() = interceptedContinuation()

fun isPackageInstalled(packageName: String): Boolean {
    return try {
        val app = getGlobalApp()
        // getPackageInfo throws NameNotFoundException for an unknown package, which becomes false.
        // Success means installed and visible to this app.
        app.getPackageManager().getPackageInfo(packageName, 0)
        true
    } catch (ex: Exception) {
        false
    }
}

/**
 * A case-insensitive substring test on the channel name. The "Default" fallback matches none of
 * the three checks.
 */
fun isBaiduChannel(): Boolean {
    val channelName = getChannelName().lowercase()
    return channelName.contains("baidu")
}

fun isGoogleChannel(): Boolean {
    val channelName = getChannelName().lowercase()
    return channelName.contains("google")
}

fun isHuaweiChannel(): Boolean {
    val channelName = getChannelName().lowercase()
    return channelName.contains("huawei")
}

/**
 * The Google Play channel is the international version: the screens that show the filing number
 * leave it out there, as AboutActivity does with isGoogleChannel().
 */
fun isInternationalVersion(): Boolean = isGoogleChannel()

/**
 * Chinese rules (index 0 of KEY_DEFAULT_RULE, komi 7.5) are the default when the app's language is
 * Chinese, the language chosen in the settings or else the system's; any other language defaults
 * to Japanese rules.
 */
fun prefersChineseRules(): Boolean = isChina()

/**
 * Suspends until view has been laid out, so the size read next is the measured one. A view that
 * is laid out with no layout pending resumes at once; otherwise the next layout pass resumes it,
 * and the listener is removed again on resume or cancellation.
 */
suspend fun awaitLayout(view: View) {
    // A view already laid out with no pending request needs no wait and no listener.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        return
    }
    suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removing the listener before resuming keeps a later layout pass from resuming
                // cont a second time.
                v.removeOnLayoutChangeListener(this)
                cont.resume(Unit)
            }
        }
        view.addOnLayoutChangeListener(listener)
        cont.invokeOnCancellation { view.removeOnLayoutChangeListener(listener) }
    }
}
