/*
 * Runs one action for a hawk-eye task row, chosen by mode: 0 shows the game name in a dialog, 1
 * asks to confirm deletion, 2 opens the report of a finished task or toggles or sets up analysis
 * of an unfinished one, and any other value asks to confirm a reset. The two-argument constructor
 * always uses mode 2. Mode 2 and the reset branch cast the invoke argument to TextView, and invoke
 * always returns Unit.
 */
package app.hawkeye2

import android.content.Intent
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.launch.LaunchAction
import app.prefs.ResourceUtils
import app.tasks.DispatchAction
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.common.report.HawkEyeTask
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity

class TaskActionHandler : (Any?) -> Any {
  // Selects which task action this handler performs
  val mode: Int
  val task: HawkEyeTask
  val view: HawkEyeTaskHolder

  constructor(task: HawkEyeTask, view: HawkEyeTaskHolder) {
    mode = 2
    this.task = task
    this.view = view
  }

  constructor(view: HawkEyeTaskHolder, task: HawkEyeTask, mode: Int) {
    this.mode = mode
    this.view = view
    this.task = task
  }

  override operator fun invoke(it: Any?): Any {
    when (mode) {
      0 -> {
        val context = view.activity
        val title = task.gameName
        val sure = context.getString(R.string.dialog_ok)
        context.showTitleDialog(title, sure)
      }
      1 -> {
        val context = view.activity
        // A null game name appears as an empty string in the confirmation text; the reset branch
        // does the same.
        val name: String = task.gameName ?: ""
        BaseActivity.showConfirmDialogFor(
          context,
          ResourceUtils.getFormattedString(R.string.dialog_do_you_delete_hawk_eye_message, name),
          DispatchAction(13, task, view)
        )
      }
      2 -> {
        val source = it as TextView
        val task = task
        if (task.isDone) {
          val context = view.activity
          // A finished task opens HawkEyeReportActivity, passing its mFile as KEY_PATH.
          val intent = Intent(context, HawkEyeReportActivity::class.java)
          val extras = bundleOf(
            "KEY_PATH" to task.mFile
          )
          intent.putExtras(extras)
          context.startActivity(intent)
        } else {
          var running = false
          // Every read of parser.engine here comes after initParser; keep that order when
          // adding reads.
          task.initParser()
          val thread = task.parser.engine
          if (thread != null && thread.isRunning()) {
            running = true
            task.initParser()
            var current = task.parser.engine
            // A thread that reports running is still treated as idle when enginesStopped() is true
            // and the re-read engine is null, stopped or already started; e.g. a running thread
            // with started set and engines stopped leaves running false, so the settings dialog
            // opens.
            if (current != null && current.enginesStopped()) {
              task.initParser()
              current = task.parser.engine
              if (current == null || current.stopped.get() || current.started.get()) {
                running = false
              }
            }
            // When the thread is judged running but task.isRunning is false, this click neither
            // toggles analysis nor opens the dialog.
            if (running && task.isRunning) {
              task.initParser()
              val active = task.parser.engine
              // A thread that is analysing is ended with onAnalysisDone(true); otherwise analysis
              // of the current position is resumed for the side to move, so this click toggles it.
              if (active != null && active.analysing.get()) {
                task.initParser()
                val latest = task.parser.engine
                latest?.onAnalysisDone(true)
              } else {
                task.initParser()
                task.parser.updateEngineColor()
              }
              view.updateButtons(task)
            }
          }

          // The settings dialog needs the clicked view's context to be a BaseActivity.
          if (running.not()) {
            val context = source.context
            HawkEyeTasks.showSettingsDialog(context as BaseActivity, task)
          }
        }
      }
      else -> {
        val source = it as TextView
        val context = view.activity
        val name: String = task.gameName ?: ""
        BaseActivity.showConfirmDialogFor(
          context,
          ResourceUtils.getFormattedString(R.string.dialog_do_you_reset_hawk_eye_message, name),
          LaunchAction(task, source, 2, view)
        )
      }
    }
    return Unit
  }
}
