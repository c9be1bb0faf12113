// Coroutine bodies launched from Java; the id picks the body and what first/second/third hold.
package app.action

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.base.BaseActivity
import app.file.FileUtils
import app.taldadex.EngineWeightViewHolder
import app.ui.SgfIoTask
import app.ui.StoragePaths
import cn.garlavik.aq.module.weight.EngineWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.LazyFactory
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Runs one coroutine body chosen by id, with first, second and third as its arguments: 3 hands a
 * uri's path to a callback, 9 and 10 return an engine weight's path as the activity result, 11
 * loads a game from a web link. invoke starts the body at once in the caller's thread with the
 * given continuation.
 */
class CoroutineTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    completion: Continuation<*>?,
    @JvmField val id: Int
) : (CoroutineScope, Continuation<*>) -> Any? {

    /**
     * Leaves third null; ids 3 and 11 read third, so they need the five-argument constructor.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<*>?, id: Int) : this(first, second, null, completion, id)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    @Suppress("UNCHECKED_CAST")
    private suspend fun run() {
        when (id) {
            3 -> {
                val activity = first as BaseActivity
                // The lookup runs on the IO dispatcher and resumes in the caller's context; a null
                // path skips the callback without any message.
                val path = withContext(Dispatchers.IO) { LazyFactory.getPathFromUri(activity, third as Uri) }
                if (path != null) {
                    (second as (Any?) -> Any?).invoke(path)
                }
            }
            9 -> {
                val weight = first as EngineWeight
                // first is the chosen weight and second the row showing it; that row's owner
                // activity receives the result.
                returnWeight((second as EngineWeightViewHolder).owner, weight.workPath)
            }
            10 -> {
                val activity = second as BaseActivity
                val target = withContext(Dispatchers.IO) {
                    val source = File(first as String)
                    // The copy keeps the source's file name inside the weights folder; when no
                    // file is there afterwards, the source path is returned instead.
                    val copy = File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_WEIGHTS_V2), source.name)
                    FileUtils.copyFile(source, copy)
                    if (copy.isFile) copy.absolutePath else source.absolutePath
                }
                returnWeight(activity, target)
            }
            11 -> {
                // A web link: its record is fetched and saved off the main thread (SgfIoTask 2); the
                // first callback gets (path, game), the second is called when the link gives none.
                val loaded = withContext(Dispatchers.IO, SgfIoTask(third as String, null, 2) as suspend CoroutineScope.() -> Any?) as Pair<*, *>?
                if (loaded != null) {
                    (first as (Any?, Any?) -> Any?).invoke(loaded.first, loaded.second)
                } else {
                    (second as () -> Any?).invoke()
                }
            }
            else -> throw IllegalArgumentException("CoroutineTask id $id")
        }
    }

    private fun returnWeight(activity: BaseActivity, path: String) {
        // The path travels under KEY_WEIGHT_PATH, and finishing right after hands it back to the
        // activity that started this one for a result.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("KEY_WEIGHT_PATH", path))
        activity.finish()
    }
}
