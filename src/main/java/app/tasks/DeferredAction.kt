/*
 * Bundles many small callbacks into one zero-argument function object. The taskId picks the
 * branch, and arg is cast to whatever that branch needs, so each id must be paired with an
 * argument of the matching type or the cast throws. Side-effect branches return Unit, while others
 * return a value such as a parsed date, a process name, a color, a pixel size, a holder or an
 * adapter. Several branches reach state outside the instance: preferences through PreferenceUtil,
 * DeviceUtil fields and the static VariationActivity.variationNode. Any id without its own branch,
 * negatives included, falls to the last branch.
 */
package app.tasks

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLES20
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.ui.ClickAction
import app.ui.SaveKifuAction
import app.ui.Kifu
import app.ui.DelegateAction
import com.afollestad.materialdialogs.MaterialDialog
import app.dialogs.builder.AlertDialogBuilder
import app.game.SgfNode2
import app.game.ui.MoveTreePanel
import app.guess.GuessCollectAdapter
import app.guess.GuessItemAction
import app.hawkeye2.HawkEyeActionHandler
import app.hawkeye2.HawkEyeTaskHolder
import app.loadmore.LoadMoreHolder
import app.prefs.DeviceUtil
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.prefs.MainThreadToast
import app.board.PlaybackControls
import app.gl.StorageAccessor
import app.action.DocumentFiles
import app.task.ChainedTask
import com.afollestad.materialdialogs.utils.MDUtil
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity
import cn.garlavik.aq.module.guess.GuessCollectActivity
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity
import cn.garlavik.aq.module.kifu.KifuTypeActivity
import cn.garlavik.aq.module.variation.VariationActivity
import cn.garlavik.aq.view.GroupButtonView
import app.observable.ManagedFooterList
import com.afollestad.materialdialogs.internal.message.DialogContentLayout
import com.google.android.gms.internal.play_billing.g0_2
import com.zalbetia.togetherad.core.helper.AdHelperInter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/** 按 taskId 分派的无参回调，arg 为该任务所需的对象 */
class DeferredAction(val taskId: Int, val arg: Any?) : () -> Any? {

    /**
     * The callback argument is not stored; instances made this way use id 10, which does nothing
     * and returns Unit, and keep the view as arg.
     */
    constructor(callback: Function1<*, *>, view: View) : this(10, view)

    override fun invoke(): Any? {
        return when (taskId) {
            // Unselects the icon and stores false under the cloud backup key.
            0 -> {
                (arg as ImageView).isSelected = false
                PreferenceUtil.putBoolean("KEY_CLOUD_BACKUP", false)
                Unit
            }
            1 -> {
                val activity = arg as CloudSgfActivity
                // Returns a new holder tied to the activity's lifecycle.
                LoadMoreHolder(activity.lifecycle)
            }
            2 -> {
                (arg as SaveKifuAction).invoke()
                Unit
            }
            3 -> {
                val text = arg as EditText
                // Styles the comment field from stored preferences, using the literal defaults
                // when nothing is stored.
                text.setTextSize(2, PreferenceUtil.getInt("KEY_COMMENT_TEXT_SIZE", 14).toFloat())
                text.setTextColor(PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216))
                text.setBackgroundColor(PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)))
                Unit
            }
            4 -> {
                (arg as DelegateAction).invoke()
                Unit
            }
            5 -> {
                val record = arg as Kifu
                try {
                    // Any exception from parsing the record's date with this pattern is swallowed,
                    // and the current time is returned instead.
                    SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).parse(record.date)
                } catch (e: Exception) {
                    Date()
                }
            }
            6 -> {
                PreferenceUtil.putInt(arg as Int, "KEY_UPDATE_IGNORE_VERSION")
                Unit
            }
            7 -> {
                (arg as Ref.BooleanRef).element = false
                Unit
            }
            8 -> {
                ((arg as Ref.ObjectRef<*>).element as AdHelperInter?)?.destroy()
                Unit
            }
            // Returns the resolved color as an Int, looked up in the dialog's window context.
            9 -> MDUtil.resolveColor((arg as MaterialDialog).windowContext, null, android.R.attr.colorBackgroundFloating, null)
            10 -> Unit
            11 -> {
                val context = arg as AhQGoApplication
                var processName: String
                // From API 28 the platform call gives the name directly. Below that the package
                // name is the fallback, replaced only when the reflective call returns a String;
                // any Throwable on the way is printed and leaves the fallback in place.
                if (Build.VERSION.SDK_INT >= 28) {
                    processName = Application.getProcessName()
                } else {
                    processName = context.packageName
                    try {
                        // 旧系统通过反射 ActivityThread.currentProcessName() 获取进程名
                        val activityThread = Class.forName("android.app.ActivityThread", false,
                            Application::class.java.classLoader)
                        if (activityThread != null) {
                            val declaredMethod = activityThread.getDeclaredMethod("currentProcessName")
                            if (declaredMethod != null) {
                                declaredMethod.isAccessible = true
                                val result = declaredMethod.invoke(null)
                                if (result is String) {
                                    processName = result
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                processName
            }
            12 -> {
                val activity = arg as VariationActivity
                val intent = Intent()
                var node: SgfNode2 = VariationActivity.variationNode
                // 向前回溯到变化分支的起点
                while (true) {
                    val prev = node.prevNode
                    if (prev == null || prev.isBranchPoint() || node.prevNode.isRoot()) {
                        break
                    }
                    node = node.prevNode
                }
                intent.putExtra("KEY_VARIATION_NODE", node)
                // The chosen node goes back to the caller in the result intent, then the activity
                // finishes.
                activity.setResult(-1, intent)
                activity.finish()
                Unit
            }
            13 -> {
                (arg as PlaybackControls).togglePlayback()
                Unit
            }
            14 -> {
                val controls = arg as StorageAccessor
                StorageAccessor.openFolderPicker(controls)
                Unit
            }
            15 -> {
                (arg as GameController).undo()
                // Undoes on the controller first, then shows the undo hint toast.
                MainThreadToast.showToastRes(R.string.toast_guide_undo)
                Unit
            }
            16 -> {
                val bitmap = arg as Bitmap
                // Stores two GL strings in DeviceUtil, turning null results into empty strings;
                // glGetString returns null when no GL context is current. The bitmap is returned
                // unchanged.
                val renderer = GLES20.glGetString(7937)
                DeviceUtil.gpuRenderer = renderer ?: ""
                val vendor = GLES20.glGetString(7936)
                DeviceUtil.cpuVendor = vendor ?: ""
                GLES20.glGetString(7938)
                bitmap
            }
            17 -> {
                val context = arg as Activity
                val view = LayoutInflater.from(context).inflate(R.layout.vw_dialog_title, null)
                (view.findViewById<View>(R.id.dialog_title) as TextView).setText(R.string.common_permission_alert)
                // The message names the storage permission, and the positive button runs
                // ClickAction with id 2 on the same activity.
                AlertDialogBuilder(context).setCustomTitle(view)
                    .setMessage(context.getString(R.string.common_permission_manual_assign_fail_hint,
                        context.getString(R.string.common_permission_storage)))
                    .setPositiveButton(R.string.common_permission_goto_setting_page, ClickAction(2, context)).show()
                Unit
            }
            18 -> {
                val view = arg as DialogContentLayout
                // Returns the dialog's horizontal frame margin in pixels.
                view.resources.getDimensionPixelSize(R.dimen.md_dialog_frame_margin_horizontal)
            }
            // Returns arg unchanged.
            19 -> arg
            20 -> {
                // Copies the controller's current move index into field b of a new g0_2 and
                // returns that object.
                val moveNumber = ((arg as MoveTreePanel).data as GameController).gameState.moveIndex
                val result = g0_2(0)
                result.b = moveNumber
                result
            }
            21 -> {
                val view = arg as GroupButtonView
                // Returns the RadioGroup found inside the given view.
                view.findViewById<View>(R.id.rg_item_group_btn) as RadioGroup
            }
            22 -> {
                val activity = arg as GuessCollectActivity
                // Builds the adapter around an item action tied to the activity with id 3.
                GuessCollectAdapter(GuessItemAction(activity, 3))
            }
            23 -> {
                (arg as ChainedTask).next.run()
                Unit
            }
            24 -> {
                // 释放被其他已授权目录覆盖的多余 URI 持久化权限
                val applicationContext = (arg as StorageAccessor).launcher.activity.applicationContext
                val contentResolver = applicationContext.contentResolver
                val uris = contentResolver.persistedUriPermissions
                    .filter {
                        it.isReadPermission && it.isWritePermission &&
                            it.uri.authority == "com.android.externalstorage.documents"
                    }
                    .map { it.uri }
                val paths = uris
                    .mapNotNull { it.path?.substringAfter("/tree/", it.path!!) }
                    .map { DocumentFiles.simplify(applicationContext, it) }
                    .distinct()
                // A path is top-level when DocumentFiles.isChildPath(path, other) is false for every
                // different path. distinct() means two grants that simplify to the same path do
                // not eliminate each other.
                val topLevelPaths = paths.filter { path ->
                    paths.none { other -> other != path && DocumentFiles.isChildPath(path, other) }
                }
                // Each considered URI is simplified the same way again and released unless its
                // path is among the top-level paths. Every grant that simplifies to a top-level
                // path is therefore kept, duplicates included, and a null path is treated as
                // empty.
                for (uri in uris) {
                    var path = uri.path
                    if (path == null) {
                        path = ""
                    }
                    if (!topLevelPaths.contains(DocumentFiles.simplify(applicationContext, path.substringAfter("/tree/", path)))) {
                        contentResolver.releasePersistableUriPermission(uri, 3)
                        Log.d("SimpleStorage", "Removed redundant URI permission => $uri")
                    }
                }
                Unit
            }
            25 -> {
                val activity = arg as HawkEyeTasksActivity
                // Builds the holder with two action handlers for the activity, ids 6 and 7.
                HawkEyeTaskHolder(activity, HawkEyeActionHandler(activity, 6), HawkEyeActionHandler(activity, 7))
            }
            else -> {
                val notifier = arg as ManagedFooterList
                // Runs the list's retry callback, passing the list itself.
                notifier.onRetry.invoke(notifier)
                Unit
            }
        }
    }
}
