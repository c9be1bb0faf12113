/*
 * Ties a coroutine job to a lifecycle: once added to an owner, the observer waits for ON_DESTROY,
 * then removes itself and cancels the job.
 */
package cn.garlavik.lib.base.extend

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/** Cancels [job] when its lifecycle owner is destroyed. */
class CoroutineLifecycleObserver(private val job: Job) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            if (!job.isCancelled) job.cancel()
        }
    }
}
