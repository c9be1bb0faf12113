/*
 * Packs nine separate coroutine bodies behind one suspend (CoroutineScope) -> Unit type: remote
 * account binding and licence checks, HawkEye submission, home-folder and game saving, engine list
 * reload, flow emission and a delayed engine move. Each constructor fixes a kind number and stores
 * its arguments in four untyped slots. run dispatches on the kind and casts the slots back to the
 * types that body needs, so a slot of the wrong type fails with a ClassCastException only when the
 * task runs. Several bodies run one step on Dispatchers.IO through withContext and do their UI
 * work back in the caller's context.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import app.base.BaseActivity
import cn.bmob.v3.BmobObject
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity
import cn.garlavik.aq.module.login.wechat.WechatUserInfo
import cn.garlavik.aq.response.ValidateCodeResponse
import com.bumptech.glide.AppHelper
import com.bumptech.glide.d_2
import export.GameExporter
import app.game.SgfGame as Game
import app.game.SgfNode2 as GameSettings
import hawk.HawkEyeSubmitter
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import remote.Repository
import state.LoadingState
import app.presenter.SettingsPresenter as FolderPicker
import app.prefs.DeviceUtil
import app.prefs.PreferenceUtil as PrefUtil
import util.ToastUtil

class BindTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : suspend (CoroutineScope) -> Unit {
    constructor(binder: WechatBindCallback, userId: String, info: Any?) : this(0, null, userId, binder, info)

    constructor(cdKey: String, phone: String, onDone: (String) -> Unit) : this(1, null, cdKey, phone, onDone)

    constructor(panel: ActivationManager, onDone: () -> Unit) : this(2, null, null, panel, onDone)

    /**
     * Kind 7 puts key in the first slot and value in the second; streamFlow gets them as its key
     * and label.
     */
    constructor(repository: Repository, key: String, value: String) : this(7, key, value, repository, null)

    /**
     * Form for kinds without a typed constructor (3 to 6 and the else branch); slots must be
     * filled in the order run casts them, e.g. kind 5 needs activity, dialog, Uri, game.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind, first, second, third, fourth)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation<*>?, kind: Int) : this(kind, first, second, third, fourth)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    // The kind picks which of the task bodies below runs; the four slots hold its captured values.
    @Suppress("UNCHECKED_CAST")
    suspend fun run(aux: Any? = null): Any? = when (kind) {
        0 -> bindWechat(third as WechatBindCallback, second as String, fourth as WechatUserInfo)
        1 -> bindPhone(second as String, third as String, fourth as (String) -> Unit)
        2 -> validateWechatCode(third as ActivationManager, fourth as () -> Unit)
        3 -> hawkEyeCheck(first as BaseActivity, second as CheckBox, third as Game, fourth as GameSettings)
        4 -> saveFolder(first as DocumentFile, second as BaseActivity, third as () -> Boolean, fourth as FolderPicker)
        5 -> saveKifu(first as BaseActivity, second as AlertDialog, third as Uri, fourth as Game)
        6 -> unlockFlag(first as Ref.BooleanRef, second as app.observable.ObservableList, third as (Any?) -> Any?, fourth as Ref.ObjectRef<Any?>)
        7 -> streamFlow(aux as FlowCollector<Any?>, third as Repository, first as String, second as String)
        else -> refreshStrength(first as Ref.LongRef, second as ai.EngineController, third as Ref.ObjectRef<Any?>, fourth as Ref.ObjectRef<Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun bindWechat(binder: WechatBindCallback, userId: String, info: WechatUserInfo): Any {
        // The binder's argument is used as the CD key; only the reply "200" counts as success, and
        // any other reply shows the failure toast before any preference is written.
        val cdKey = binder.argument as String
        val r = AppHelper.bindOpenId(cdKey, userId)
        if (r != "200") {
            ToastUtil.show(R.string.bind_fail)
            return Unit
        }
        PrefUtil.putString("KEY_USER_ID", userId)
        // A missing nickname becomes an empty string, and the same name goes to prefs, to
        // ExtraParams and, serialised, back to the service as the key's extra data.
        val name = info.nickname ?: ""
        PrefUtil.putString("KEY_USER_NAME", name)
        ExtraParams.INSTANCE.put("WeChatName", name)
        AppHelper.setExtra(cdKey, ExtraParams.INSTANCE.toJsonString())
        // Finds the stored object whose cdkey equals the key; OpenIdUpdater receives the result
        // asynchronously, so this body does not wait for it.
        val query = BmobQuery<BmobObject>()
        query.addWhereEqualTo("cdkey", cdKey)
        query.findObjects(OpenIdUpdater(userId))
        // The handler is cast unchecked to a two-string callback and gets the name and avatar URL,
        // empty when absent.
        val cb = binder.handler as (String, String) -> Unit
        cb(name, info.headimgurl ?: "")
        ToastUtil.show(R.string.bind_success)
        return Unit
    }

    private suspend fun bindPhone(key: String, phone: String, onDone: (String) -> Unit): Any {
        val r = AppHelper.bindPhone(key, phone)
        // Only a "200" reply stores the phone, starts the remote record update and calls onDone.
        if (r == "200") {
            PrefUtil.putString("KEY_PHONE_NUMBER", phone)
            val query = BmobQuery<BmobObject>()
            query.addWhereEqualTo("cdkey", key)
            query.findObjects(PhoneUpdateListener(phone))
            onDone(phone)
            ToastUtil.show(R.string.bind_success)
        } else {
            ToastUtil.show(R.string.bind_fail)
        }
        return Unit
    }

    private suspend fun validateWechatCode(panel: ActivationManager, onDone: () -> Unit): Any? {
        // The licence is read on IO; index 2 holds the code and index 3 the stored key, and a
        // short or empty record ends the task with nothing changed.
        val saved = withContext(Dispatchers.IO) { LicenseManager.readLicense() }
        val code = saved.getOrNull(2) as String?
        val storedKey = saved.getOrNull(3) as String?
        if (code.isNullOrEmpty() || storedKey.isNullOrEmpty()) return Unit
        val result = AppHelper.validateCode(code) ?: return Unit
        val status = result.first as String?
        if (status != "200" && status != "605") return Unit
        val response = result.second as ValidateCodeResponse?
        val s3 = response?.deviceId
        // A response bound to another device is ignored.
        if (!s3.isNullOrEmpty() && response?.deviceId != DeviceUtil.getHardware()) return Unit
        // A null response also passes the device check, so every field then falls back to an empty
        // string.
        ExtraParams.INSTANCE.putJsonToExtra(response?.extra ?: "")
        ExtraParams.INSTANCE.loadDefaults()
        PrefUtil.putString("KEY_USER_ID", response?.openId ?: "")
        PrefUtil.putString("KEY_USER_NAME", ExtraParams.INSTANCE.getExtra("WeChatName"))
        PrefUtil.putString("KEY_PHONE_NUMBER", response?.phone ?: "")
        val bound = response?.dateText ?: ""
        // An empty date text ends the task here; with stored "A" and returned "B" the licence is
        // rewritten, expiry queried and onSuccess fired before onDone, while equal values run only
        // onDone.
        if (bound.isNotEmpty()) {
            if (storedKey != bound) {
                LicenseManager.saveLicense(code, bound)
                AppHelper.queryCdkeyExpiry(code, bound, "")
                panel.onSuccess.invoke()
            }
            onDone.invoke()
        }
        return Unit
    }

    private suspend fun hawkEyeCheck(activity: BaseActivity, box: CheckBox, task: Game, settings: GameSettings): Any {
        // HawkEyeSubmitter is the withContext block and its result is cast to Boolean; the task
        // list opens only after a successful submit with the box checked.
        val submitted = withContext(Dispatchers.IO, HawkEyeSubmitter(task, settings)) as Boolean
        if (submitted) {
            ToastUtil.showIn(activity, R.string.toast_hawk_success)
            if (box.isChecked) {
                activity.startActivity(Intent(activity, HawkEyeTasksActivity::class.java))
            }
        } else {
            ToastUtil.showIn(activity, R.string.toast_hawk_failed)
        }
        return Unit
    }

    private suspend fun saveFolder(folder: DocumentFile, activity: BaseActivity, isReady: () -> Boolean, picker: FolderPicker): Any {
        // The path is saved before the IO step runs, and the loading indicator covers only that
        // step.
        val path = d_2.h(folder)
        PrefUtil.putString("KEY_APP_HOME_FOLDER", path)
        activity.showLoading(R.string.loading)
        withContext(Dispatchers.IO) { HomeFolderCoroutine(0)() }
        activity.hideLoading()
        // If isReady still returns false the chooser is shown again, with isReady passed on as its
        // callback.
        if (!isReady()) {
            DialogHelper.showChooseFolderDialog(activity, picker, isReady as () -> Unit)
        }
        return Unit
    }

    private suspend fun saveKifu(activity: BaseActivity, dialog: AlertDialog, uri: Uri, game: Game): Any {
        // Export runs on IO; on failure the dialog stays open.
        val saved = withContext(Dispatchers.IO, GameExporter(activity, uri, game)) as Boolean
        if (saved) {
            ToastUtil.showIn(activity, R.string.toast_save_success)
            dialog.dismiss()
        } else {
            ToastUtil.showIn(activity, R.string.toast_save_failed)
        }
        return Unit
    }

    private suspend fun unlockFlag(flag: Ref.BooleanRef, engines: app.observable.ObservableList, onDone: (Any?) -> Any?, result: Ref.ObjectRef<Any?>): Any {
        // The engine list is stored only when the dialog changed it, but onDone is always called
        // with the selected engine.
        if (flag.element) {
            EngineManager.reloadEngines(engines)
        }
        onDone(result.element)
        return Unit
    }

    private suspend fun streamFlow(collector: FlowCollector<Any?>, source: Repository, key: String, label: String): Any {
        // LoadingState is emitted first, so the collector sees it ahead of anything fetch emits
        // into it.
        collector.emit(LoadingState)
        source.fetch(key, label, collector)
        return Unit
    }

    private suspend fun refreshStrength(wait: Ref.LongRef, controller: ai.EngineController, first: Ref.ObjectRef<Any?>, second: Ref.ObjectRef<Any?>): Any {
        // delay reads wait.element as milliseconds, so 500 pauses half a second before the check
        // on the main thread.
        delay(wait.element)
        // The game may have left the engine's turn during the delay, so the move is picked only if
        // it is still the engine's turn.
        withContext(Dispatchers.Main) {
            if (controller.game.isThinking() && !controller.game.isPlayerTurn()) {
                ai.EngineController.pickMove(controller, first, second)
            }
        }
        return Unit
    }
}
