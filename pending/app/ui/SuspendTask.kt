/*
 * Runs a Fuel Request as a two-argument coroutine body. create builds a fresh SuspendTask bound to
 * the given scope and completion, and invoke starts it through invokeSuspend. invokeSuspend uses
 * label as a two-state machine: the first entry passes this task to AppUtils.executeSuspend as its
 * continuation, and a later resume re-enters with label 1 and returns the delivered result.
 */
package app.ui

import app.callback.Handler2
import app.multi.MultiHandler
import app.forecast.AppUtils
import com.github.kittinunf.fuel.core.Request
import kotlin.throwOnFailure
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SuspendTask(
    val source: Request,
    val context: MultiHandler,
    completion: Continuation<Any?>?,
    val switchId: Int
) : SuspendLambda(2, completion), Handler2 {

    lateinit var scope: CoroutineScope
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val task = SuspendTask(source, context, completion           as Continuation<Any?>, switchId)
        // The first argument of invoke arrives here as value and must be a CoroutineScope, or the
        // cast throws.
        task.scope           = value        as CoroutineScope
        return task
    }
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2        as Continuation<*>) as SuspendTask).invokeSuspend(Unit)
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (label == 0) {
            result.throwOnFailure()
            label = 1
            val o = AppUtils.executeSuspend(source, context, this)
            // Returning COROUTINE_SUSPENDED tells the caller to wait for a later resume.
            return if (o === suspended) suspended else o
        } else if (label   != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        else{
            result.throwOnFailure()
            return result
        }
    }
}
