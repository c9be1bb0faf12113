/*
 * Handles the confirm button of a task's engine dialog. It builds an analysis client that matches
 * the currently selected engine config, wraps it in an EngineBridge and attaches the task with the
 * visits, threads, time and ladder-patch values from the dialog. It then saves the task JSON on a
 * background thread and notifies HawkEyeTasksManager.listener. Engine result callbacks and the
 * attach error path each detach the task and report onTaskDetached before showing a message on the
 * UI thread. That message appears only while the activity is still alive.
 */
package cn.garlavik.aq.module.hawkeye

import app.base.BaseActivity
import android.content.DialogInterface
import android.os.Build
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.multi.TaggedState
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.aq.module.common.EngineManager
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.ezpermission.Permission
import cn.garlavik.lib.base.extend.doAsync
import cn.garlavik.lib.base.util.CpuUtils
import c1.EngineBridge
import app.taldadex.AnalyserListener
import app.gtp.GtpEngine as AnalyseClient
import app.gtp.GtpResponseListener as EngineListener
import engine.LocalKataClient
import engine2.LocalLeelaClient
import remote.RemoteKataClient
import remote.RemoteKataVIPClient
import app.remote.RemoteGtpClient as RemoteLeelaClient
import permission.PermissionHelper
import preference.Preferences
import com.kyleduo.switchbutton.SwitchButton
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import kotlinx.coroutines.GlobalScope

/**
 * engine is a shared reference that the dialog updates, so the config read on click is the one
 * selected at that moment.
 */
class TaskSaveClickListener(
	private val modifyEngine: Ref.BooleanRef,
	private val engines: ArrayList<EngineManager.Engine>,
	private val engine: Ref.ObjectRef<IConfig?>,
	private val activity: BaseActivity,
	private val task: HawkEyeTask,
	private val visitsEdit: PlusMinusEditText,
	private val threadsEdit: PlusMinusEditText,
	private val timeEdit: PlusMinusEditText,
	private val ladderPatchSwitch: SwitchButton
) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {
		val bridge = EngineBridge()
		// The client type follows the config's class. An unmatched config yields a null client,
		// which is still handed to the bridge.
		val client: AnalyseClient? = when (val config = engine.element) {
			is LocalLeelaConfig -> {
				val callback = object : EngineListener {
					// For local Leela, a from value of 0 reports an event and inspects the log, 2
					// means the weights are incompatible, and any other value shows the generic
					// engine failure.
					override fun onResult(client: AnalyseClient, from: Int, log: String) {
						task.detach()
						HawkEyeTasksManager.listener?.onTaskDetached(client, task)
						activity.runOnUiThread {
							// This skips the dialog when the activity is already gone, because the
							// callback may arrive after the screen closed.
							if (activity.destroyed || activity.isFinishing) {
								return@runOnUiThread
							}
							activity.showMessage(when (from) {
								0 -> {
									// The reported event carries the config, the device model,
									// hardware, CPU model and a combined log line that includes
									// the supported ABIs.
									TaggedState(8).apply {
										this.second = "1020"
										putParam("config", engine.element.toString())
										putParam("model", Build.MODEL)
										putParam("hardware", Build.HARDWARE)
										putParam("cpu_model", CpuUtils.getCpuModel())
										putParam("log", engine.element.toString() + " | " + log + " | " + Build.MODEL + " | " + CpuUtils.getCpuModel() + " " + Arrays.toString(
											Build.SUPPORTED_ABIS))
										reportEvent()
									}
									// 日志中出现以下特征时说明引擎与设备不兼容
									if (log.contains("has unexpected e_machine")) {
										// Each matched marker stores KEY_LZ_NEED_COMPATIBLE as
										// true before choosing the incompatible message. A log
										// with none of the markers shows the connection-suspended
										// message instead.
										Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("unused DT entry: type 0x")) {
										Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("called on a destroyed mutex")) {
										Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("page record for 0x")) {
										Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("type StringError")) {
										Preferences.putBoolean("KEY_LZ_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else {
										R.string.dialog_local_connect_suspend_message
									}
								}
								2 -> R.string.dialog_local_weight_incompatible_message
								else -> R.string.dialog_local_engine_failed_message
							}, R.string.dialog_ok)
						}
					}
				}
				LocalLeelaClient(activity, config, callback)
			}
			is LocalKataConfig -> {
				// Local Kata mirrors the Leela branch but has no case for 2, so that value falls
				// through to the generic failure message.
				val callback = object : EngineListener {
					override fun onResult(client: AnalyseClient, from: Int, log: String) {
						task.detach()
						HawkEyeTasksManager.listener?.onTaskDetached(client, task)
						activity.runOnUiThread {
							if (activity.destroyed || activity.isFinishing) {
								return@runOnUiThread
							}
							activity.showMessage(when (from) {
								0 -> {
									TaggedState(8).apply {
										this.second = "1020"
										putParam("config", engine.element.toString())
										putParam("model", Build.MODEL)
										putParam("hardware", Build.HARDWARE)
										putParam("cpu_model", CpuUtils.getCpuModel())
										putParam("log", engine.element.toString() + " | " + log + " | " + Build.MODEL + " | " + CpuUtils.getCpuModel() + " " + Arrays.toString(
											Build.SUPPORTED_ABIS))
										reportEvent()
									}
									// 日志中出现以下特征时说明引擎与设备不兼容
									if (log.contains("has unexpected e_machine")) {
										// Kata uses its own flag key, KEY_KT_NEED_COMPATIBLE,
										// rather than the Leela one.
										Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("unused DT entry: type 0x")) {
										Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("called on a destroyed mutex")) {
										Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("page record for 0x")) {
										Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else if (log.contains("type StringError")) {
										Preferences.putBoolean("KEY_KT_NEED_COMPATIBLE", true)
										R.string.dialog_local_engine_incompatible_message
									} else {
										R.string.dialog_local_connect_suspend_message
									}
								}
								else -> R.string.dialog_local_engine_failed_message
							}, R.string.dialog_ok)
						}
					}
				}
				LocalKataClient(activity, config, callback)
			}
			is RemoteLeelaConfig -> {
				// Remote Leela skips event reporting and log inspection and maps from straight to
				// the remote messages.
				val callback = object : EngineListener {
					override fun onResult(client: AnalyseClient, from: Int, log: String) {
						task.detach()
						HawkEyeTasksManager.listener?.onTaskDetached(client, task)
						activity.runOnUiThread {
							if (activity.destroyed || activity.isFinishing) {
								return@runOnUiThread
							}
							activity.showMessage(when (from) {
								0 -> R.string.dialog_remote_connect_suspend_message
								2 -> R.string.dialog_remote_weight_incompatible_message
								else -> R.string.dialog_remote_engine_failed_message
							}, R.string.dialog_ok)
						}
					}
				}
				RemoteLeelaClient(config, callback)
			}
			is RemoteKataConfig -> {
				// Unlike the other branches, this client gets no result callback.
				RemoteKataClient(config)
			}
			is RemoteKataVIPConfig -> {
				val callback = object : EngineListener {
					override fun onResult(client: AnalyseClient, from: Int, log: String) {
						task.detach()
						HawkEyeTasksManager.listener?.onTaskDetached(client, task)
						activity.runOnUiThread {
							if (activity.destroyed || activity.isFinishing) {
								return@runOnUiThread
							}
							// The VIP client shows the suspended message whatever the from value
							// is.
							activity.showMessage(R.string.dialog_remote_connect_suspend_message, R.string.dialog_ok)
						}
					}
				}
				RemoteKataVIPClient(config, callback)
			}
			else -> null
		}
		bridge.setClient(client)
		// Values are read from the edits at click time, so later edits do not affect this attach.
		val visits = visitsEdit.number
		val threads = threadsEdit.number
		val time = timeEdit.number
		val ladderPatch = ladderPatchSwitch.isChecked
		// The first lambda reports a successful attach. The second detaches the task and shows an
		// error suited to the client type.
		task.attach(bridge, visits, threads, time, ladderPatch, {
			client -> HawkEyeTasksManager.listener?.onTaskAttached(client, task)
		}, { client, error ->
			task.detach()
			HawkEyeTasksManager.listener?.onTaskDetached(client, task)
			activity.runOnUiThread {
				if (activity.destroyed || activity.isFinishing) {
					return@runOnUiThread
				}
				// Local engine errors show the local failure message; remote ones show the reason.
				if (client is LocalLeelaClient || client is LocalKataClient) {
					activity.showMessage(R.string.dialog_local_engine_failed_message,
						R.string.dialog_ok)
				} else if (client is RemoteLeelaClient || client is RemoteKataClient || client is RemoteKataVIPClient) {
					// Remote failures show the error text in a non-cancelable dialog. A client of
					// any other type, such as null, shows nothing.
					val view = LayoutInflater.from(activity).inflate(R.layout.dialog_remote_connect_failed,
						null, false)
					val reason: EditText = view.findViewById(R.id.reason)
					reason.setText(error.mErrorMessage)
					AlertDialog.Builder(activity).setView(view).setPositiveButton(R.string.dialog_ok, null)
						.setCancelable(false).show()
				}
			}
		})
		// The lock is the same one used by load() and addTask(), so this write cannot interleave
		// with a reload. The timestamp file name overwrites the task's existing record.
		GlobalScope.doAsync {
			synchronized(HawkEyeTasksManager) {
				val json = HawkEyeTasksManager.gson.toJson(task)
				val taskName = task.timestamp.toString()
				File(AppDirs.instance.dir(107), taskName).writeText(json)
				if (PermissionHelper.of(Permission(*Permission.STORAGE)).isGranted(AhQGoApplication.context)) {
					File(AppDirs.instance.dir(9), taskName).writeText(json)
				}
			}
		}
		// Notifying right away shows the new attach state. The bridge listener below notifies
		// again on each analysis success or failure.
		HawkEyeTasksManager.listener?.onTaskChanged(task)
		// 设置监听器在分析有结果时也回调，用于更新任务列表
		bridge.addListener(object : AnalyserListener {
			override fun onSuccess() {
				HawkEyeTasksManager.listener?.onTaskChanged(task)
			}

			override fun onFailure() {
				HawkEyeTasksManager.listener?.onTaskChanged(task)
			}
		})
	}
}
