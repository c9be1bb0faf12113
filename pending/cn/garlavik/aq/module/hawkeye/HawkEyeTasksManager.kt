/*
 * Keeps the in-memory list of analysis tasks and persists each one as a JSON file named by its
 * timestamp in an internal directory, mirrored to an external directory when storage permission is
 * granted. load() rebuilds the list from both directories, lets external copies win on timestamp
 * clashes, and sorts newest first. addTask() prepends a new task and writes it to both places.
 * Both methods synchronize on this object, and other code that saves tasks locks the same object
 * and reuses this Gson instance.
 */
package cn.garlavik.aq.module.hawkeye

import android.util.Log
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.module.common.AppDirs
import cn.garlavik.ezpermission.Permission
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.util.Comparator
import app.persistence.SerializationStrategy as AdapterFactory
import app.persistence.TypedObjectSerializer as AnalyseMoveAdapter
import app.gtp.GtpEngine as AnalyseClient
import permission.PermissionHelper

/**
 * 鹰眼任务管理器
 */
object HawkEyeTasksManager {

	var listener: Listener? = null

	val tasks = ArrayList<HawkEyeTask>()

	/**
	 * Files are written with lower-case underscore field names and the registered adapters, so
	 * reading them back needs this same instance.
	 */
	val gson: Gson = GsonBuilder().apply {
		setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
		registerTypeAdapterFactory(AdapterFactory())
		registerTypeAdapter(IConfig::class.java, AnalyseMoveAdapter())
		disableHtmlEscaping()
	}.create()

	@Synchronized
	fun load() {
		// 从内部存储加载
		val internalTasks = ArrayList<HawkEyeTask>()
		File(AppDirs.instance.dir(107)).listFiles()?.forEach {
			if (it.isFile) {
				try {
					val task = gson.fromJson(it.readText(), HawkEyeTask::class.java)
					// A task is kept only if it parses to non-null and points to an existing file.
					// Unreadable files are printed and skipped, so one bad file does not stop the
					// load.
					if (task != null && !task.file.isNullOrEmpty() && File(task.file).exists()) {
						internalTasks.add(task)
					}
				} catch (ignore: Throwable) {
					ignore.printStackTrace()
				}
			}
		}
		// 从外部存储加载
		val externalTasks = ArrayList<HawkEyeTask>()
		// Without storage permission only internal tasks are loaded.
		if (PermissionHelper.of(Permission(*Permission.STORAGE)).isGranted(AhQGoApplication.context)) {
			File(AppDirs.instance.dir(9)).listFiles()?.forEach {
				if (it.isFile) {
					try {
						val task = gson.fromJson(it.readText(), HawkEyeTask::class.java)
						if (task != null && !task.file.isNullOrEmpty() && File(task.file).exists()) {
							externalTasks.add(task)
						}
					} catch (ignore: Throwable) {
						ignore.printStackTrace()
					}
				}
			}
		}
		// 合并外部存储的任务到内部存储
		internalTasks.removeAll { t -> externalTasks.any { t1 -> t1.timestamp == t.timestamp } }
		internalTasks.addAll(externalTasks)
		// 更新到任务列表
		tasks.run {
			clear()
			addAll(internalTasks)
			if (size > 1) {
				sortWith(TimestampComparator())
			}
		}
	}

	@Synchronized
	fun addTask(file: File): HawkEyeTask {
		val task = HawkEyeTask()
		task.file = file.absolutePath
		task.timestamp = System.currentTimeMillis()
		Log.e("HawkEyeTasks", "添加鹰眼任务:${task.gameName} ${task.blackName} ${task.whiteName} ${task.result} ${task.date} ${task.boardSize} ${task.komi}")
		// Inserting at the front keeps the list newest-first without sorting again.
		tasks.add(0, task)
		val json = gson.toJson(task)
		// The file name is the timestamp, so later saves of this task overwrite the same file and
		// load() can match copies across directories.
		val taskName = task.timestamp.toString()
		File(AppDirs.instance.dir(107), taskName).writeText(json)
		if (PermissionHelper.of(Permission(*Permission.STORAGE)).isGranted(AhQGoApplication.context)) {
			File(AppDirs.instance.dir(9), taskName).writeText(json)
		}
		return task
	}

	/**
	 * Orders by descending timestamp. Both arguments are cast, so a non-HawkEyeTask element throws
	 * ClassCastException.
	 */
	class TimestampComparator<T> : Comparator<T> {
		override fun compare(first: T, second: T): Int {
			return (second as HawkEyeTask).timestamp.compareTo((first as HawkEyeTask).timestamp)
		}
	}

	interface Listener {

		fun onTaskChanged(task: HawkEyeTask)

		fun onTaskDetached(client: AnalyseClient, task: HawkEyeTask)

		fun onTaskAttached(client: AnalyseClient, task: HawkEyeTask)
	}
}
