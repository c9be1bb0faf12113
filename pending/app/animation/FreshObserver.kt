/*
 * Wraps an observer and passes a value on only while the live data's version exceeds minVersion,
 * so values up to that version are skipped.
 */
package app.animation

import androidx.lifecycle.Observer
import androidx.lifecycle.version

class FreshObserver(
    val observer: Observer<Any?>,
    val liveData: EventLiveData,
    val minVersion: Int,
) : Observer<Any?> {

    /**
     * Equality and hash follow the wrapped observer alone, so two wrappers around one observer are
     * equal whatever their liveData or minVersion.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != FreshObserver::class.java) return false
        other as FreshObserver
        return observer == other.observer
    }

    override fun hashCode(): Int {
        return observer.hashCode()
    }

    // Only values whose version is newer than minVersion are forwarded.
    override fun onChanged(value: Any?) {
        if (liveData.version() > minVersion) {
            observer.onChanged(value)
        }
    }
}
