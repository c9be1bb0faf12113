package app.animation

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.ProducerScope
import app.tasks.DispatchAction

class ThrottledFlowCollector(
    val timer: SendChannel<Any?>,
    val counter: Ref.IntRef,
    val downstream: ProducerScope<Any?>,
    val action: DispatchAction
): FlowCollector<Any?> {
    /**
     * Every value goes to timer first. The counter is never reset here, so the downstream send
     * repeats on all later emissions.
     */
    override suspend fun emit(value: Any?) {
        timer.send(value)

        // From the sixteenth value on, each emission also pushes the action's result downstream.
        if (++counter.element >= 16) {
            downstream.channel.send(action.invoke())
        }
    }
}
