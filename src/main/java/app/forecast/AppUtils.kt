/*
 * Static helpers in the companion object handle file IO, Fuel request execution, index checks, a
 * default game built from the stored rule preference, and launching the variation screen.
 * saveSerializable and loadSerializable work as a pair: one turns the value into bytes with
 * ChessUtils.serialize and writes them through copyStreamToFile to dir + key, and the other reads
 * that same concatenated path back and deserializes it, so both must get the same dir and key.
 * Failures in either are printed and swallowed. createDefaultGame and getDefaultKomi read the same
 * preference key, so the rule and the komi agree. The abstract members are hooks left to
 * subclasses.
 */
package app.forecast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.animation.LifecycleObserverAdapter
import app.file.FileUtils
import app.files.FilePath
import app.game.SgfGame
import app.game.SgfNode
import app.observable.FooterObservableList
import app.multi.TaggedState
import app.prefs.PreferenceUtil
import app.prefs.ResourceUtils
import app.client.prefersChineseRules
import app.game.SgfNode2
import com.google.android.material.shape.ShapePath
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import app.ui.StoragePaths
import chess.ChessUtils
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.variation.VariationActivity
import game.go.Intersection
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class AppUtils {

    companion object {

        /**
         * Runs the request on this thread and hands the raw response to handler. When the call
         * itself fails there is no real response, so the error carries one built from the request
         * URL; handler failures are wrapped with the actual raw response. The request and the
         * response are returned in both outcomes. This is what Fuel's Request.response does.
         */
        @JvmStatic
        fun execute(request: Request, handler: Deserializable<Any>): Triple<Request, Response, Result<Any, FuelError>> {
            return request.response(handler)
        }

        /**
         * Splits the path into the root prefix from getPrefixLength and the rest, broken on the
         * platform separator. With '/' as separator, "/a/b" gives prefix "/" and parts [a, b], and
         * "a/b" gives prefix "" and parts [a, b]. Empty segments are kept, so "a/" gives [a, ""]
         * and "a//b" gives [a, "", b].
         */
        @JvmStatic
        fun splitPath(file: File): FilePath {
            val path: String = file.path
            val prefixLen = getPrefixLength(path)
            val prefix = path.substring(0,prefixLen)
            val rest = path.substring(prefixLen)
            return FilePath(
                File(prefix),
                if (rest.isEmpty()) emptyList() else rest.split(File.separatorChar).map { File(it) }
            )
        }

        /**
         * Returns how many leading characters form the root; 0 means the path is relative.
         */
        private fun getPrefixLength(path: String): Int {
            val separator = File.separatorChar

            val slash = path.indexOf(separator, 0)

            return when {
                slash == 0 -> {
                    // A doubled leading separator runs through the separator after the second
                    // name: "//host/share/x" gives 13, so the prefix is "//host/share/".
                    // "//host/share" with no third separator takes the whole path, and "//host"
                    // falls back to 1.
                    if (path.length > 1 && path[1] == separator) {
                        val nextSlash = path.indexOf(separator, 2)
                        if (nextSlash >= 0) {
                            val nextNextSlash = path.indexOf(separator,nextSlash + 1)
                            if (nextNextSlash >= 0) nextNextSlash + 1 else path.length
                        } else 1
                    } else 1
                }
                slash > 0 -> {
                    // A first separator right after a colon belongs to the prefix. With a
                    // backslash separator, "C:\x" gives 3, so the prefix is "C:\"; a separator
                    // anywhere else gives 0.
                    if (path[slash - 1] == ':') slash + 1 else 0
                }
                // A colon with no separator makes the whole path the prefix, so "C:" splits into
                // prefix "C:" and no parts.
                slash == -1 && path.contains(':') -> {
                    path.length
                }
                else -> 0
            }
        }

        /**
         * Writes the bitmap as JPEG at quality 100, overwriting the file; the Boolean from
         * compress is not checked, and IO errors reach the caller.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun saveBitmap(bitmapFile: File?, mBitmap: Bitmap) {
            FileOutputStream(bitmapFile).use { fos ->
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        }

        /**
         * A null input is a no-op. The input is closed by use whether or not the copy works, and
         * any exception, including failing to open target, is only printed, so the method returns
         * normally either way.
         */
        @JvmStatic
        fun copyStreamToFile(target: File?, from: InputStream?) {
            if (from == null) {
                return
            }
            try {
                from.use { input ->
                    BufferedOutputStream(FileOutputStream(target),DEFAULT_BUFFER_SIZE).use { bufferedOutputStream ->
                        input.copyTo(bufferedOutputStream)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The formatter takes priority over the value's type. Null goes in as a null CharSequence,
         * which StringBuilder appends as "null", and a Char is appended as the character, not its
         * code.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun appendValue(sb: StringBuilder, value: Any?, formatter: ((Any?) -> CharSequence)?) {
            when {
                formatter != null -> sb.append(formatter(value))
                value == null || value is CharSequence -> sb.append(value as? CharSequence)
                value is Char -> sb.append(value)
                else -> sb.append(value.toString())
            }
        }

        /**
         * Suspends until the channel is closed, then runs block from finally, so block also runs
         * when the coroutine is cancelled while waiting.
         */
        @JvmStatic
        suspend fun ProducerScope<*>.awaitClose0(block: () -> Unit) {
            val self = currentCoroutineContext()[Job]
            // Passes only when the current coroutine's Job is this same scope object; any other
            // caller gets IllegalStateException.
            check(self === this) { "awaitClose() can only be invoked from the producer context" }
            try { suspendCancellableCoroutine<Unit> { cont ->
                invokeOnClose {
                    cont.resume(Unit)
                }
            } } finally { block() }
        }

        /**
         * The suspending form of execute: Fuel caches the suspendable wrapper of the request in its
         * enabled features, so later calls with the same request reuse it. Exceptions from the
         * handler become a failure wrapped with the raw response; on success only the handler's
         * value is returned, next to the request and the raw response.
         */
        @JvmStatic
        suspend fun executeSuspend(input: Request, handler: Deserializable<Any>): Triple<Request, Response, Result<Any, FuelError>> {
            return input.awaitResponseResult(handler)
        }

        /**
         * toIndex is exclusive and may equal size, so (0, 5, 5) passes. Bounds are checked before
         * order, so (3, 6, 5) throws IndexOutOfBoundsException, while (4, 2, 5) throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable) {
            // Checked exceptions such as IOException are dropped, RuntimeException is rethrown,
            // and Errors are never caught.
            try {
                closeable.close()
            } catch (rethrown: RuntimeException) {
                throw rethrown
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun existsInDir(dir: String, name: String): Boolean {
            // The strings are joined as they are, so dir must end with a separator: "a" and "b"
            // give "ab".
            return FileUtils.fileExists(dir + name)
        }

        /**
         * Takes the first two entries as x and y and needs at least two elements. Only the upper
         * bound is checked, so negatives pass through. With range 19, [3, 18] is kept and [3, 19]
         * becomes invalidPoint().
         */
        @JvmStatic
        fun rangeOf(array: IntArray, range: Int): Intersection {
            return if (array[0] < range && array[1] < range) {
                Intersection(array[0], array[1])
            } else {
                invalidPoint()
            }
        }

        /**
         * A stored rule index of 0 means Chinese rules and any other value means Japanese; when
         * nothing is stored, the default comes from prefersChineseRules().
         */
        @JvmStatic
        fun createDefaultGame(): SgfGame {
            val defaultKomi = getDefaultKomi()
            val ruleIndex = PreferenceUtil.getInt(
                "KEY_DEFAULT_RULE",
                if (prefersChineseRules()) 0 else 1
            )
            val ruleName = if (ruleIndex == 0) {
                "chinese"
            } else {
                "japanese"
            }
            return SgfGame().apply {
                blackPlayer = ResourceUtils.getStringById(R.string.black)
                whitePlayer = ResourceUtils.getStringById(R.string.white)
                boardSize = 19
                // Taken from getDefaultKomi, which reads the same key, so Chinese gives 7.5 and
                // Japanese 6.5.
                komi = defaultKomi
                handicap = 0
                rule = ruleName
                root = SgfNode2(null)
            }
        }

        @JvmStatic
        fun saveSerializable(
            key: String,
            data: Serializable
        ) {
            // Uses the directory StoragePaths returns for -4, the same one loadSerializable(key)
            // reads.
            saveSerializable(StoragePaths.getDirPath(-4), key, data)
        }

        @JvmStatic
        fun dpToPx(context: Context?, dp: Double): Int {
            val displayMetrics = context!!.resources.displayMetrics
            // Adding 0.5 before truncating rounds positive results to nearest: 10dp at density
            // 2.75 is 27.5, plus 0.5 gives 28. A null context throws at the !!.
            return (dp * displayMetrics.density + 0.5).toInt()
        }

        @JvmStatic
        fun emptyResultList(): FooterObservableList {
            return FooterObservableList(ArrayList<Any?>())
        }

        @JvmStatic
        fun loadSerializable(key: String): Serializable? {
            return loadSerializable(StoragePaths.getDirPath(-4), key)
        }

        @JvmStatic
        fun loadSerializable(
            dir: String,
            key: String
        ): Serializable? {
            // Returns null for a missing file and for any read or deserialize failure, after
            // printing it.
            try {
                val file = dir + key
                if (!FileUtils.fileExists(file)) {
                    return null
                }
                return FileInputStream(file).use { fileInputStream ->
                    val bufferStream = ByteArrayOutputStream(
                        max(
                            DEFAULT_BUFFER_SIZE,
                            fileInputStream.available()
                        )
                    )
                    fileInputStream.copyTo(bufferStream)
                    ChessUtils.deserialize(bufferStream.toByteArray())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        @JvmStatic
        fun getDefaultKomi(): Float {
            val ruleIndex = PreferenceUtil.getInt(
                "KEY_DEFAULT_RULE",
                if (prefersChineseRules()) 0 else 1
            )
            // Index 0 gives 7.5 and every other stored value 6.5.
            return if (ruleIndex == 0) {
                7.5f
            } else {
                6.5f
            }
        }

        @JvmStatic
        fun invertColor(t: Byte): Byte {
            // Swaps 1 and -1; every other value, 0 included, maps to 0.
            return when (t.toInt()) {
                -1 -> 1
                1 -> -1
                else -> 0
            }
        }

        @JvmStatic
        fun isNone(intersection: Intersection): Boolean {
            // Only x is checked, which is enough for the (-1, -1) from invalidPoint().
            return intersection.x == -1
        }

        @JvmStatic
        fun startVariation(
            activity: Activity,
            gameCollection: SgfGame?,
            rootNode: SgfNode?,
            title: String?,
            info: String?,
            showCoordinates: Boolean,
            labelMode: Int,
            markMode: Int
        ) {
            // The screen reads its inputs from these static fields, so they must be set before the
            // activity starts.
            VariationActivity.gameCollection = gameCollection
            VariationActivity.rootNode = rootNode
            VariationActivity.titleText = title
            VariationActivity.infoText = info
            VariationActivity.labelMode = labelMode
            VariationActivity.markMode = markMode
            VariationActivity.showCoordinates = showCoordinates

            // Reports an event through TaggedState before launching.
            val state = TaggedState(8)
            state.second = "2009"
            state.reportEvent()

            // The result comes back to the caller's onActivityResult under request code 101, and
            // the fade transition applies to this launch.
            activity.startActivityForResult(
                Intent(activity, VariationActivity::class.java),
                101
            )
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        @JvmStatic
        fun <T : Any> observeWithLifecycle(
            liveData: MutableLiveData<T?>,
            lifecycle: Lifecycle,
            observer: Observer<T?>
        ) {
            // observeForever delivers changes whatever the lifecycle state, so the observer stays
            // registered until removed; the adapter is given the same pair and added to lifecycle.
            liveData.observeForever(observer)
            lifecycle.addObserver(LifecycleObserverAdapter(liveData,observer))
        }

        /**
         * Parses the text as an HTML document with jsoup's HTML tree builder and an empty base
         * URI: the reader and tokeniser run until the end of the input, the open elements are
         * closed, and the finished document is returned.
         */
        @JvmStatic
        fun parseDocument(sgf: String): Document {
            return Parser.parse(sgf, "")
        }

        @JvmStatic
        fun invalidPoint(): Intersection {
            // Shared sentinel: rangeOf returns it for out-of-range input and isNone recognises it.
            return Intersection(-1, -1)
        }

        @JvmStatic
        fun saveSerializable(
            dir: String,
            key: String,
            data: Serializable
        ) {
            // copyStreamToFile swallows its own write errors, so this catch mostly covers
            // serialize failures.
            try {
                val bytes = ChessUtils.serialize(data)
                copyStreamToFile(File(dir + key), ByteArrayInputStream(bytes))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The companion's static helpers do not call these abstract hooks.
     */
    abstract fun isSupportedType(s: Class<*>) : Boolean

    abstract fun getFieldNames(s: Class<*>): Array<String>

    abstract fun findMethod(s: Class<*>, field: Field): Method

    abstract fun findConstructor(s: Class<*>): Constructor<*>

    abstract fun applyOffset(u: ShapePath, f1: Float, f2: Float)
}
