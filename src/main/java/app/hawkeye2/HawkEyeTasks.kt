/*
 * Holds the in-memory list of hawk-eye tasks and keeps it in step with JSON task files in two
 * storage directories. loadReports parses up to 512 files per directory with the shared gson,
 * keeps only tasks whose mFile still exists, merges the two lists and sorts the result into
 * reports. addTask prepends one task and writes it to the first directory and, when d_2.k passes,
 * the second. reloadTasks swaps in a list built on the IO dispatcher. showSettingsDialog builds
 * the per-task analysis dialog from a cached config and EngineManager's engines, and hands the
 * inputs to TaskConfigClickListener.
 */
package app.hawkeye2

import android.util.Log
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.documentfile.provider.DocumentFile
import app.analysis.binding.ActionLambda
import app.base.BaseActivity
import app.multi.TaggedState
import app.observable.ObservableList
import app.forecast.AppUtils
import app.persistence.TypedObjectSerializer
import app.ui.EngineManager
import app.ui.ExportRecords
import app.ui.HandicapSelectionListener
import app.ui.SpinnerAction
import app.ui.SpinnerSelectionListener
import app.ui.StoragePaths
import cn.garlavik.aq.core.IConfig
import cn.garlavik.aq.lite.R.id
import cn.garlavik.aq.lite.R.layout
import cn.garlavik.aq.lite.R.string
import cn.garlavik.aq.module.common.Engine
import cn.garlavik.aq.module.common.HawkEyeTaskConfig
import cn.garlavik.aq.module.common.report.HawkEyeTask
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity
import cn.garlavik.aq.view.PlusMinusEditText
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.kyleduo.switchbutton.SwitchButton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HawkEyeTasks {
  @JvmField
  var currentActivity: HawkEyeTasksActivity? = null
  /**
   * Newest-first list of loaded tasks; loadReports and reloadTasks replace its contents wholesale,
   * while addTask inserts at index 0.
   */
  @JvmField
  val reports = ArrayList<HawkEyeTask>()

  @JvmField
  val gson = GsonBuilder().run {
    // Camel-case field names become lower case with underscores, e.g. mTimestamp is stored as
    // m_timestamp, so files written by addTask must be read with this same instance.
    this.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    this.registerTypeAdapterFactory(app.persistence.SerializationStrategy())
    // Values declared as IConfig go through TypedObjectSerializer, since Gson cannot choose a
    // concrete class for an interface on its own.
    this.registerTypeAdapter(IConfig::class.java, TypedObjectSerializer())
    this.setLenient()
    this.disableHtmlEscaping()
    create()
  }

  /**
   * Rebuilds reports from the task files on disk with blocking reads; if no file yields a task
   * whose mFile exists, reports ends up empty.
   */
  @JvmStatic
  fun loadReports() {
    val tasks = ArrayList<HawkEyeTask>()

    val files = d_2.a(StoragePaths.getDirPath(-11)).listFiles()
    val builders = ArrayList<DocumentFile>()

    for (entry in files) {
      if (entry.isFile) {
        builders.add(entry)
      }
    }

    // Only the first load failure is reported
    var reported = false

    // Files are ordered by TaskComparator(1) and only the first 512 in that order are parsed; the
    // rest are ignored for this load.
    for (entry in builders.sortedWith(TaskComparator(1)).take(512)) {
      if (entry.isFile) {
        try {
          val text = d_2.u(entry)
          // Several JSON objects written back to back, e.g. "{a}{b}", split into "{a" and "b}";
          // only the last piece is parsed after its leading brace is put back, giving "{b}".
          val parts = text.split("}{")
          if (parts.size > 1) {
            val json = "{" + parts[parts.size - 1].toString()
            val task = gson.fromJson(json, HawkEyeTask::class.java) as HawkEyeTask?
            if (task != null && d_2.a(task.mFile).exists()) {
              tasks.add(task)
            }
          } else {
            val task =
              gson.fromJson(text, HawkEyeTask::class.java) as HawkEyeTask?
            if (task != null && d_2.a(task.mFile).exists()) {
              tasks.add(task)
            }
          }
        } catch (tr: Throwable) {
          tr.printStackTrace()
          if (reported.not()) {
            val tagging = TaggedState(8)
            tagging.second = "2033"
            tagging.putParam("exception", "LoadInternalReports:" + tr.localizedMessage)
            tagging.putParam("position", "LoadInternalReports:" + tr.javaClass.name)
            tagging.reportEvent()
            reported = true
          }
        }
      }
    }

    val tasks2 = ArrayList<HawkEyeTask>()
    val file = d_2.a(StoragePaths.getDirPath(12))

    // The second directory is read only when d_2.k(file) returns true; otherwise tasks2 stays
    // empty.
    if (d_2.k(file)) {
      val files = file.listFiles()
      val builders = ArrayList<DocumentFile>()

      for (entry in files) {
        if (entry.isFile) {
          builders.add(entry)
        }
      }

      // Same parsing as the first loop, but files are ordered by TaskComparator(2) before the 512
      // cap.
      for (entry in builders.sortedWith(TaskComparator(2)).take(512)) {
        if (entry.isFile) {
          try {
            val text = d_2.u(entry)
            val parts = text.split("}{")
            if (parts.size > 1) {
              val json = "{" + parts[parts.size - 1].toString()
              val task =
                gson.fromJson(json, HawkEyeTask::class.java) as HawkEyeTask?
              if (task != null && d_2.a(task.mFile).exists()) {
                tasks2.add(task)
              }
            } else {
              val task =
                gson.fromJson(text, HawkEyeTask::class.java) as HawkEyeTask?
              if (task != null && d_2.a(task.mFile).exists()) {
                tasks2.add(task)
              }
            }
          } catch (tr: Throwable) {
            tr.printStackTrace()
            if (reported.not()) {
              val tagging = TaggedState(8)
              tagging.second = "2033"
              tagging.putParam("exception", "LoadExternalReports:" + tr.localizedMessage)
              tagging.putParam("position", "LoadExternalReports:" + tr.javaClass.name)
              tagging.reportEvent()
              reported = true
            }
          }
        }
      }
    }

    // First-directory tasks for which the ActionLambda built over tasks2 returns true are removed,
    // then all of tasks2 is appended.
    val inExternal = ActionLambda(21, tasks2)
    tasks.removeAll { inExternal.invoke(it) as Boolean }
    tasks.addAll(tasks2)
    reports.clear()
    reports.addAll(tasks)
    // The final order comes from TaskComparator(0); with zero or one task there is nothing to
    // sort.
    if (reports.size > 1) {
      reports.sortWith(TaskComparator(0))
    }
  }

  /**
   * Locks on the HawkEyeTasks object, prepends the new task and saves its JSON under a file named
   * by its mTimestamp (a timestamp of 42 gives "42") in the first directory, and also in the
   * second when d_2.k(dir) returns true.
   */
  @Synchronized
  fun addTask(file: String, timestamp: Long): HawkEyeTask {
    val task = HawkEyeTask(file, timestamp)
    Log.e("HawkEyeTasks", "添加鹰眼任务:" + task.gameName + " " + task.blackName + " " + task.whiteName + " " + task.result + " " + task.date + " " + task.boardSize + " " + task.komi + task.rule)
    reports.add(0, task)
    val string = gson.toJson(task)
    val name = task.mTimestamp.toString()
    d_2.C(d_2.l(d_2.a(StoragePaths.getDirPath(-11)), name), string!!)
    val dir = d_2.a(StoragePaths.getDirPath(12))
    if (d_2.k(dir)) {
      d_2.C(d_2.l(dir, name), string)
    }
    return task
  }

  /**
   * Runs ExportRecords(adapter, null, 1) on the IO dispatcher and replaces reports with the list
   * it returns; the clear and addAll run back on the caller's context.
   */
  suspend fun reloadTasks(adapter: ObservableList) {
    val task = withContext(Dispatchers.IO, ExportRecords(adapter, null, 1) as suspend CoroutineScope.() -> Any?)
    reports.clear()
    reports.addAll(task as ArrayList<HawkEyeTask>)
  }

  /**
   * Seeds the dialog from the cached HawkEyeTaskConfig when that cache exists and deserializes to
   * the right type, else from defaults; with no engines it returns without showing anything.
   */
  @JvmStatic
  fun showSettingsDialog(
    context: BaseActivity,
    task: HawkEyeTask
  ) {
    val args: HawkEyeTaskConfig
    if (
      AppUtils.existsInDir(
        StoragePaths.getDirPath(-4),
        "CACHE_HAWK_EYE_TASK_CONFIG"
      )
    ) {
      val serialized = AppUtils.loadSerializable(
        "CACHE_HAWK_EYE_TASK_CONFIG"
      )
      if (serialized is HawkEyeTaskConfig) {
        args = serialized as HawkEyeTaskConfig
      } else {
        args = HawkEyeTaskConfig()
      }
    } else {
      args = HawkEyeTaskConfig()
    }

    val results = EngineManager.engines
    if (results.isEmpty()) {
      return
    }

    // start becomes the index of the first engine whose config equals the cached engine's config;
    // with 3 engines and no match the loop ends at 3, which is reset to 0 below.
    var start = 0
    for (i in results) {
      if (i.config == args.engine?.config) {
        break
      }
      start++
    }

    if (start >= results.size) {
      start = 0
    }

    // One holder for the chosen engine is shared by the selection listener, the manage action and
    // the OK listener, so all of them see the same current element.
    val engine = Ref.ObjectRef<Engine>()
    engine.element = results[start]

    val defaultEditView =
      androidx.emoji2.text.flatbuffer.b.f(
        context, layout.dialog_hawk_eye_task_settings,
        null, false,
        "null cannot be cast to non-null type T of cn.garlavik.lib.base.util.InflateUtil.inflate"
      )

    val engineLayout = defaultEditView
      .findViewById<LinearLayout>(id.engine_layout)

    val spinner = defaultEditView.findViewById<Spinner>(id.engine)
    val adapter = ArrayAdapter(
      context,
      17367048, results
    )

    adapter.setDropDownViewResource(17367049)
    spinner.setAdapter(adapter)
    spinner.setSelection(start, true)

    spinner.setOnItemSelectedListener(
      SpinnerSelectionListener(
        engine, results, 1
      )
    )

    e_2.b(
      defaultEditView
        .findViewById<Button>(id.manage),
      SpinnerAction(
        context, engine, adapter, spinner, results, 2
      )
    )

    engineLayout.visibility = 8
    val komiEdit = defaultEditView.findViewById<EditText>(id.komi)
    // Komi and rule come from the task itself, while time and playouts come from the cached
    // config.
    komiEdit.setText(task.komi.toString())

    val ruleSpinner = defaultEditView.findViewById<Spinner>(id.rule)
    ruleSpinner.setOnItemSelectedListener(
      HandicapSelectionListener(komiEdit, 3)
    )

    ruleSpinner.setSelection(
      e_2.m(task.rule)
    )

    val timeEdit = defaultEditView
      .findViewById<PlusMinusEditText>(id.time_edit)
    timeEdit.setNumber(args.duration)

    val poEdit = defaultEditView
      .findViewById<PlusMinusEditText>(id.po_edit)
    poEdit.setNumber(args.playout)

    val onlyAnalyzeSwitch = defaultEditView
      .findViewById<SwitchButton>(id.analyze_only_unanalyzed_moves)
    // This switch starts on every time, whatever the cached config holds.
    onlyAnalyzeSwitch.setCheckedImmediately(true)

    val builder = MaterialAlertDialogBuilder(context)
    val vwDialogTitle = LayoutInflater.from(context)
      .inflate(layout.vw_dialog_title, null)
    (vwDialogTitle
      .findViewById<TextView>(id.dialog_title))
      .setText(string.dialog_hawk_eye_task_settings_title)

    builder.setCustomTitle(vwDialogTitle)
    builder.setView(defaultEditView)
    builder.setPositiveButton(
      string.dialog_ok, null
    )

    builder.setNegativeButton(
      string.dialog_cancel, null
    )

    builder.setCancelable(false)
    val doDialogShow = builder.show()

    // Setting the listener on the shown dialog's button replaces the builder's handling, which was
    // given null, so a click no longer closes the dialog by itself; TaskConfigClickListener is
    // handed doDialogShow along with the input views.
    doDialogShow
    .getButton(-1)
      .setOnClickListener(
        TaskConfigClickListener(
          task,
          engine,
          context,
          onlyAnalyzeSwitch,
          ruleSpinner,
          komiEdit,
          timeEdit,
          poEdit,
          doDialogShow
        )
      )
  }
}
