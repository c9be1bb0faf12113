/*
 * Handles a tap on a weight row's action button in one of two ways. A cached weight is logged as
 * an analytics event. Its path is then returned to the calling activity, which is finished. For
 * any other weight, the shared EngineWeightTasks map decides what happens. An existing task is
 * paused if it is running and resumed if it is suspended; if there is no task, one is created,
 * started and stored under the weight. After the task changes, the row is refreshed so it shows
 * the new state.
 */
package cn.garlavik.aq.module.weight

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.collection.ArrayMap
import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.ezdownload.DownloadStatus
import com.umeng.analytics.MobclickAgent
import app.download3.BlockTask
import app.download3.DownloadTask
import config.ActivationManager

/**
 * Selects a cached weight, or starts, pauses or resumes its download.
 */
class DownloadClick(private val item: DeleteActionItem,
                    private val weight: EngineWeight) : (View) -> Unit {
    override fun invoke(view: View) {
        if (weight.isCached) {
            // 选中
            val event = ArrayMap<String, String>()
            // The event name joins source and name with a hyphen, so source "x" and name "y" give
            // "x-y".
            event["name"] = weight.source + "-" + weight.name

            val params = ArrayMap<String, String>()
            params["UID"] = ActivationManager.getUid(AhQGoApplication.instance.appContext())
            // Each event value is cut to 256 characters before it is merged with the UID
            // parameter.
            event.forEach { entry ->
                if (entry.value.length > 256) {
                    event[entry.key] = entry.value.take(256)
                }
            }
            params.putAll(event)
            MobclickAgent.onEvent(AhQGoApplication.instance.appContext(), "1005", params)

            val intent = Intent()
            // The target path goes back under KEY_WEIGHT_PATH with RESULT_OK, so the screen that
            // opened this one receives the chosen file. The button's context must be an Activity,
            // or the cast fails.
            intent.putExtra("KEY_WEIGHT_PATH", weight.targetPath)
            val context = item.actionButton!!.context
            (context as Activity).setResult(Activity.RESULT_OK, intent)
            val context1 = item.actionButton!!.context
            (context1 as Activity).finish()
        } else {
            val tasks = EngineWeightTasks.tasks

            var task = tasks[weight]
            if (task != null) {
                if (task.status == DownloadStatus.SUSPEND) {
                    // A suspended task with no chunk tasks is simply started again through
                    // start().
                    if (task.chunks.isEmpty()) {
                        task.start()
                    } else {
                        // The status becomes DOWNLOADING before the chunks are rebuilt, so the
                        // next tap takes the pause branch.
                        task.status = DownloadStatus.DOWNLOADING
                        //任务不为空，而且状态为暂停，则开启一个新的异步任务启动所有文件块任务
                        try {
                            val newChunkTasks = ArrayList<BlockTask>()
                            for (downloadChunkTask in task.chunks) {
                                downloadChunkTask.cancel(true)
                                //重新从已经暂停的任务中复制一个任务，因为每个AsyncTask只能够执行一次
                                val newChunkTask = BlockTask(downloadChunkTask.info.clone())
                                // Each copy keeps its chunk's current start and end offsets, so
                                // every byte range resumes where its chunk left off.
                                newChunkTask.startOffset = downloadChunkTask.startOffset
                                newChunkTask.endOffset = downloadChunkTask.endOffset
                                newChunkTasks.add(newChunkTask)
                            }
                            task.chunks = newChunkTasks
                            for (newChunkTask in newChunkTasks) {
                                // All rebuilt chunks run on the task's own executor.
                                newChunkTask.executeOnExecutor(task.executor)
                            }
                        } catch (e: CloneNotSupportedException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Any status other than SUSPEND is treated as a pause request. The status is
                    // set first, then the main async task and every chunk task are cancelled.
                    task.status = DownloadStatus.SUSPEND
                    task.asyncTask?.cancel(true)
                    for (chunkTask in task.chunks) {
                        chunkTask.cancel(true)
                    }
                }
            } else {
                val url = weight.url
                // A null or empty URL throws here, so no task is stored and the row is not
                // refreshed.
                if (TextUtils.isEmpty(url)) {
                    throw IllegalArgumentException("URL can not be empty!")
                }
                task = DownloadTask()

                task.url = url!!

                task.path = weight.downloadingPath
                task.listener = WeightDownloadListener(weight)
                // This uses one thread fewer than the processor count, but never fewer than one: 8
                // cores give 7 threads, and 1 core gives 1.
                task.threadCount = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1)
                task.start()
                // The task is stored under the weight, so the next tap finds it and pauses it.
                tasks[weight] = task
            }

            item.refreshState(weight)
        }
    }

}
