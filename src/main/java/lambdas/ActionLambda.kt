/*
 * ActionLambda is one suspend function object whose behaviour is picked by the integer kind fixed
 * at construction, and invoke dispatches on it. Its branches cover importing a camera photo,
 * loading SGF files, browsing folders in a file dialog, uploading a kifu, building the VIP price
 * list, activation, sending to channels and small flow emit and collect helpers. value and
 * receiver are untyped and cast differently in each branch, so a kind paired with the wrong
 * arguments fails with ClassCastException only when invoked. Blocking work runs through
 * withContext(Dispatchers.IO), and the view updates that follow run back on the caller's context.
 */
package lambdas

import android.content.Intent
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import app.files.FileListOptions
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import app.listener.SecurityCheckLambda
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.camera.CameraActivity
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.photocount.PhotoCountActivity
import cn.garlavik.aq.response.PriceConfig
import kotlinx.coroutines.withContext
import app.util.dpToPx
import files.FileNameUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import flows.SourceWrapper
import flowsupport.ChannelFlowBase
import flowsupport.Sentinels
import app.client.formatFloat
import c1.EngineBridge
import java.io.File
import app.ui.ActivationManager
import app.ui.SgfIoTask
import app.photocount.handlers.KomiPanel
import app.prefs.PreferenceUtil
import app.game.SgfGame
import java.io.FileInputStream
import java.io.BufferedInputStream
import app.board.tasks.BoardController
import app.game.SgfConverter
import app.client.prefersChineseRules
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import app.client.awaitLayout
import app.camera.CameraSuspendTask
import kotlinx.coroutines.CoroutineScope
import app.account.VipFragment

/**
 * Suspend block shared by several call sites: [kind] selects the body,
 * [value] and [receiver] are the arguments captured for it.
 */
class ActionLambda : suspend (Any?) -> Any? {
    /**
     * Kinds 0 to 13 each have their own branch; any other value, negative ones included, falls
     * through to the final branch, which emits param.
     */
    val kind: Int
    val value: Any?
    val receiver: Any?

    constructor(receiver: Any?, kind: Int) {
        this.kind = kind
        this.value = null
        this.receiver = receiver
    }

    constructor(value: Any?, receiver: Any?, kind: Int) {
        this.kind = kind
        this.value = value
        this.receiver = receiver
    }

    /**
     * The continuation argument is ignored; only value, receiver and kind are kept.
     */
    constructor(value: Any?, receiver: Any?, continuation: kotlin.coroutines.Continuation<*>?, kind: Int) : this(value, receiver, kind)

    /**
     * Wrapping a block makes kind 2, whose invoke just forwards param to that block and returns
     * its result.
     */
    constructor(block: suspend (Any?) -> Any?) {
        kind = 2
        value = null
        receiver = block
    }

    override suspend fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                val intent = value as Intent
                val cameraActivity = receiver as CameraActivity
                // CameraSuspendTask type 0 runs on the IO dispatcher with the intent, and its
                // result, cast to String, goes to importPhoto after returning to the caller's
                // context.
                cameraActivity.importPhoto(withContext(Dispatchers.IO, CameraSuspendTask(intent, cameraActivity, null, 0) as suspend CoroutineScope.() -> Any?) as String)
                Unit
            }
            1 -> {
                // receiver is a file path, and SgfIoTask type 1 returns a Pair of name and game;
                // both are forced non-null below, so a null in either throws NullPointerException
                // before the callback runs.
                val result = withContext(Dispatchers.IO, SgfIoTask(receiver as String, null, 0) as suspend CoroutineScope.() -> Any?) as kotlin.Pair<*, *>
                val name = result.first as String?
                val sgf = result.second as SgfGame?
                val callback = value as (Any?, Any?) -> Any?
                callback.invoke(name!!, sgf!!)
                Unit
            }
            2 -> {
                (receiver as suspend (Any?) -> Any?).invoke(param)
            }
            3 -> {
                val activity = value as PhotoCountActivity
                // The file is decoded as UTF-8, as SgfIoTask type 1 reads it.
                val sgf = withContext(Dispatchers.IO) {
                    SgfConverter.readSgf(BufferedInputStream(FileInputStream(receiver as String)), "UTF-8")
                }
                // With no stored preference the default is 1, or 0 when Chinese rules are
                // preferred. Any non-zero value switches to Japanese rules with komi 6.5; zero
                // keeps the rule read from the file.
                if (PreferenceUtil.getInt("KEY_DEFAULT_RULE", if (!prefersChineseRules()) 1 else 0) != 0) {
                    sgf.setRule("japanese")
                    sgf.setKomi(6.5f)
                }
                // Both views take their board size from the game before the editor loads it.
                activity.boardView.setBoardSize(sgf.boardSize)
                activity.terrainMapView.setBoardSize(sgf.boardSize)
                val editor = activity.gameHolder
                // The editor gets its view and listener before setGame and resetBoard, so
                // resetting the board already draws through the new BoardController.
                editor.view = BoardController(activity.boardView)
                editor.boardListener = activity.editTab.value as KomiPanel
                editor.setGame(sgf)
                editor.resetBoard()
                activity.showScoreForMode(R.id.territory_estimate)
                Unit
            }
            4 -> {
                val file = receiver as File
                val liveJsBridge = value as FileListOptions
                val dialog = liveJsBridge.dialog
                // Only the first load records rootDir and enables the positive button; later calls
                // just move currentDir.
                if (liveJsBridge.isFirstLoad) {
                    liveJsBridge.rootDir = file
                    com.bumptech.glide.AppHelper.run { dialog.setPositiveEnabled(true) }
                }
                liveJsBridge.currentDir = file
                val context = dialog.context
                val absolutePath = file.absolutePath
                val externalFilesDir = context.getExternalFilesDir(null)
                // The title is "External Storage" when the path equals the app's external files
                // folder and "Root" for "/". Otherwise it is the folder name. If
                // getExternalFilesDir returns null, the first test compares against null and
                // fails.
                dialog.title(
                    null,
                    if (absolutePath == externalFilesDir?.absolutePath) "External Storage" else if (file.absolutePath == "/") "Root" else file.name,
                )
                val fileList = withContext(Dispatchers.IO, CameraSuspendTask(file, liveJsBridge, null, 6) as suspend CoroutineScope.() -> Any?) as List<*>
                val emptyView = liveJsBridge.emptyView
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the empty view appears only when
                // the listing is empty; the list is copied before being stored.
                emptyView.visibility = if (fileList.isEmpty()) 0 else 4
                liveJsBridge.files = fileList.toList()
                liveJsBridge.notifyDataSetChanged()
                Unit
            }
            5 -> {
                val path = receiver as String?
                val name = FileNameUtils.stripExtension(path!!, false)
                com.bumptech.glide.AppHelper.uploadKifu(name, path)
                name
            }
            6 -> {
                val gameActivity = value as GameActivity
                // The two checks run in this order before the receiver callback is invoked.
                gameActivity.runSecondaryCheck()
                gameActivity.runStartupCheck()
                (receiver as () -> Any?).invoke()
                Unit
            }
            7 -> {
                val vipFragment = receiver as VipFragment
                // The loading bar is shown as indeterminate; a null config list returns early,
                // before it is hidden again.
                vipFragment.getBinding().loading.visibility = 0
                vipFragment.getBinding().loading.visibility = 0
                vipFragment.getBinding().loading.isIndeterminate = true
                val configs = com.bumptech.glide.AppHelper.fetchConfigs() as ArrayList<*>? ?: return Unit
                vipFragment.getBinding().loading.visibility = 8
                val contentLayout = vipFragment.getBinding().priceLayout
                awaitLayout(contentLayout)
                // Three cards of 28% width plus two equal gaps fill the row. For example, if the
                // width minus dpToPx(36) is 892, priceWidth is 249 and gap is (892 - 747) / 2 =
                // 72.
                val width = vipFragment.getBinding().priceLayout.width - dpToPx(36)
                val priceWidth = (width * 0.28f).toInt()
                val gap = ((width - priceWidth * 3) / 2.0f).toInt()
                // Items are added in reverse order; the first one added is preselected.
                configs.asReversed().forEachIndexed { index, item ->
                    val priceConfig = item as PriceConfig
                    val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(priceWidth, dpToPx(116))
                    // The first card has no start margin and every later one is offset by gap.
                    params.marginStart = if (index == 0) 0 else gap
                    val context = vipFragment.requireContext()
                    val view: View = LayoutInflater.from(context).inflate(R.layout.item_price, null, false)
                    view.findViewById<TextView>(R.id.title).text = priceConfig.getDisplayName()
                    view.findViewById<TextView>(R.id.price).text =
                        vipFragment.getString(R.string.fee, (priceConfig.getFee() / 100.0f).formatFloat(2))
                    view.tag = priceConfig
                    com.bumptech.glide.e_2.b(view, app.tasks.ActionLambda(9, vipFragment, priceConfig))
                    vipFragment.getBinding().priceList.addView(view, params)
                    // Because the list is reversed, the last config fetched is the one
                    // preselected.
                    if (index == 0) {
                        VipFragment.selectPrice(vipFragment, priceConfig)
                    }
                }
                Unit
            }
            8 -> {
                val vipFragment: BaseFragment = value as VipFragment
                vipFragment.baseActivity.showLoadingDialog(R.string.activating)
                // SecurityCheckLambda runs on IO, and a false result shows the network error
                // instead of calling activate with the receiver string. The progress dialog is
                // dismissed in both branches.
                val connected = withContext(Dispatchers.IO, SecurityCheckLambda(2, null, 5) as suspend CoroutineScope.() -> Any?) as Boolean
                if (!connected) {
                    vipFragment.baseActivity.showMessageDialog(R.string.dialog_verification_failed_network_error_message)
                } else {
                    ActivationManager.getInstance().activate(receiver as String, "")
                }
                vipFragment.baseActivity.dismissProgressDialog()
                Unit
            }
            9 -> {
                // A RoomModule target uses a non-suspending trySend on its scope, if that scope is
                // a SendChannel, and ignores the outcome.
                if (value is app.game.ui.RoomModule) {
                    (value.scope as? kotlinx.coroutines.channels.SendChannel<Any?>)?.trySend(receiver)
                    return Unit
                }
                val engineBridge = value as EngineBridge
                val channel = engineBridge.channel
                // A null or closed channel is skipped. A close between this check and send raises
                // ClosedSendChannelException, which is caught and printed, so invoke still returns
                // Unit.
                if (channel == null || channel.isClosedForSend) {
                    return Unit
                }
                try {
                    val sender = engineBridge.channel
                    if (sender != null) {
                        sender.send(receiver as Pair<*, *>)
                    }
                } catch (e: ClosedSendChannelException) {
                    e.printStackTrace()
                }
                Unit
            }
            10 -> {
                // The ref holds at most one pending value and is cleared before emit, so each
                // value is emitted once. Sentinels.NULL stands for a stored null, unlike an empty
                // ref, and is emitted as null.
                val gameFragment = value as Ref.ObjectRef<Any?>
                val pending = gameFragment.element
                if (pending != null) {
                    gameFragment.element = null
                    (receiver as FlowCollector<Any?>).emit(if (pending !== Sentinels.NULL) pending else null)
                }
                Unit
            }
            // Every element of the receiver flow is sent into the ProducerScope passed as param,
            // and send suspends while that channel cannot accept more.
            11 -> {
                (receiver as Flow<Any?>).collect { (param as ProducerScope<Any?>).send(it) }
                Unit
            }
            // The receiver does its own collecting into the ProducerScope passed as param.
            12 -> {
                (receiver as ChannelFlowBase).collectTo(param as ProducerScope<*>)
                Unit
            }
            // The wrapped source flow is collected straight into the collector passed as param.
            13 -> {
                ((receiver as SourceWrapper).source as Flow<Any?>).collect(param as FlowCollector<Any?>)
                Unit
            }
            else -> {
                (receiver as FlowCollector<Any?>).emit(param)
                // Any unmatched kind treats receiver as a FlowCollector and emits param into it.
                Unit
            }
        }
    }
}
