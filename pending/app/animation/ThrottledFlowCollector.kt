package app.animation

import app.flow.ValueCollector
import node.AccountFragment
import kotlinx.coroutines.CoroutineScope
import tasks.TaskScope
import app.scopes.ValueSink
import app.tasks.DispatchAction

class ThrottledFlowCollector(
    val timer: CoroutineScope,
    val counter: AccountFragment,
    val downstream: TaskScope,
    val action: DispatchAction
): ValueCollector {
    /**
     * Every value goes to timer first. The counter is never reset here, so the downstream send
     * repeats on all later emissions.
     */
    override suspend fun emit(value: Any?) {
        timer.send(value)

        // From the sixteenth value on, each emission also pushes the action's result downstream.
        if (++counter.count >= 16) {
            (downstream as ValueSink).channel.send(action.invoke())
        }
    }
}
