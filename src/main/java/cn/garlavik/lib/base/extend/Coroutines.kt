package cn.garlavik.lib.base.extend

import androidx.lifecycle.Lifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

inline fun CoroutineScope.launch(
    lifecycle: Lifecycle?,
    context: CoroutineContext = Dispatchers.Main,
    crossinline block: suspend CoroutineScope.() -> Unit
): Job = launch(context) {
    block()
}.apply {
    // With a null lifecycle no observer is registered, and the job lives only as long as its
    // scope.
    lifecycle?.addObserver(CoroutineLifecycleObserver(this))
}

fun <T> CoroutineScope.async(
    lifecycle: Lifecycle? = null,
    context: CoroutineContext = Dispatchers.IO,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val deferred = async(context) {
        block()
    }
    lifecycle?.addObserver(CoroutineLifecycleObserver(deferred))
    return deferred
}

fun <T> CoroutineScope.doAsync(
    lifecycle: Lifecycle? = null,
    context: CoroutineContext = Dispatchers.IO,
    block: suspend CoroutineScope.() -> T
) {
    val deferred = async(context) {
        block()
    }
    // Wait for the background work on the main thread
    launch(Dispatchers.Main) {
        deferred.await()
    }
}

/**
 * The block runs in applicationScope on Dispatchers.Main, whatever scope or dispatcher produced
 * this Deferred.
 */
fun <T> Deferred<T>.then(block: (T) -> Unit): Job = applicationScope.launch {
    block(this@then.await())
}

fun <T, R> Deferred<T>.thenAsync(block: (T) -> R): Deferred<R> = applicationScope.async {
    block(this@thenAsync.await())
}

/**
 * Inside this extension, this.await() resolves to the member Deferred.await, not to itself. Any
 * failure, cancellation included, is printed and returned as null.
 */
suspend inline fun <T> Deferred<T>.await(): T? = try {
    this.await()
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Created on first use, then shared by every then and thenAsync call.
 */
val applicationScope by lazy { MainScope() }

fun <T> Flow<T>.buffer(
    count: Int,
    timeSpanMillis: Long    // Timespan for each time window
): Flow<List<T>> {
    // Buffered Channel
    val channel = Channel<T>(count)
    return channelFlow {
        coroutineScope {
            // Number of elements written to the channel and not yet emitted
            var bufferSize = 0
            // Use another Coroutine to read the flow data into the channel
            launch {
                // Cache a get method
                val getChunk = {
                    // Read the latest data from the channel and create a new List to store it
                    val data = mutableListOf<T>()
                    while (!channel.isEmpty) {
                        // poll() can still return null if the other coroutine drained the channel
                        // after the isEmpty check.
                        data.add(channel.tryReceive().getOrNull() ?: break)
                    }
                    // Subtract what was taken from the count of waiting elements
                    bufferSize -= data.size
                    if (bufferSize < 0) bufferSize = 0
                    data
                }
                // channel.send suspends once count elements are waiting.
                this@buffer.collect {
                    // Storing data to the channel
                    channel.send(it)
                    bufferSize++
                    if (bufferSize >= count) {
                        // The buffer has been filled, copy the data in it and send it
                        send(getChunk())
                    }
                }
                if (bufferSize > 0) {
                    // The source flow has collected, but there are still data in the window
                    send(getChunk())
                }
                channel.close()
            }
            // Use another Coroutine to process the time window
            launch {
                // Each round waits for one element, emits everything queued, then sleeps. With
                // timeSpanMillis 1000, a window is emitted at most once per second.
                while (!channel.isClosedForReceive) {
                    // Wait for the next element, then take whatever else is in the channel
                    val data = mutableListOf(channel.receiveCatching().getOrNull() ?: break)
                    while (!channel.isEmpty) {
                        data.add(channel.tryReceive().getOrNull() ?: break)
                    }
                    // Both coroutines drain the same channel, so the count is kept from going
                    // below zero.
                    bufferSize -= data.size
                    if (bufferSize < 0) bufferSize = 0
                    send(data)
                    delay(timeSpanMillis)
                }
            }
        }
    }
}
