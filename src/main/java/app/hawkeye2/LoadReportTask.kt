/*
 * Imports one SGF as a new hawk-eye task: SaveSgfCoroutine runs on the IO dispatcher, then addTask
 * receives the same timestamp, the task is prepended to the activity's data source and the list
 * scrolls to the top. Any exception instead shows a load-failed dialog naming sgf.
 */
package app.hawkeye2

import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadReportTask(
  val context: HawkEyeTasksActivity,
  val sgf: String
) {

  suspend fun load() {
    try {
      val time = System.currentTimeMillis()
      withContext(Dispatchers.IO, SaveSgfCoroutine(sgf, time, null) as suspend CoroutineScope.() -> Any?)
      context.dataSource.prepend(HawkEyeTasks.addTask(sgf, time))
      context.recyclerView.scrollToPosition(0)
    } catch (e: Exception) {
      e.printStackTrace()
      context.showTitleDialog(
        context.getString(R.string.dialog_load_failed_message, sgf),
        context.getString(R.string.dialog_ok)
      )
    }
  }
}
