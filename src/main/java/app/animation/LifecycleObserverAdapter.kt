package app.animation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Ties an observer added with observeForever to a lifecycle: when the lifecycle is destroyed the
 * observer is taken off the live data and this adapter off the lifecycle, so neither is leaked.
 */
class LifecycleObserverAdapter<T>(
    val liveData: LiveData<T>,
    val observer: Observer<T>,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            liveData.removeObserver(observer)
            source.lifecycle.removeObserver(this)
        }
    }
}
