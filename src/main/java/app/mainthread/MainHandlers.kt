/*
 * Creates asynchronous Handlers on a looper, whose messages are not held back by sync barriers,
 * and wraps one for the main looper as a coroutine dispatcher. On API 28 and above
 * Handler.createAsync is used. Below that it uses the hidden three-argument constructor with async
 * set to true, or a plain Handler when that constructor is missing.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any exception while building the handler or the dispatcher is caught and leaves this null.
     */
    private val mainExecutor: HandlerDispatcher? =
        Result.runCatching {
            createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()

    @Suppress("DEPRECATION")
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val ctor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            ctor.newInstance(looper, null, true)
        }
    }

}
