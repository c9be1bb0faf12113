// A flow that produces its values into a channel: collectTo sends every value to the producer scope.
package flowsupport

import kotlinx.coroutines.channels.ProducerScope

interface ChannelFlowBase {
    suspend fun collectTo(scope: ProducerScope<*>)
}
