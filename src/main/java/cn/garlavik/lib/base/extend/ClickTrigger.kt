package cn.garlavik.lib.base.extend

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

// Time of the last accepted click per view; views are dropped from it when they are collected.
private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * Runs block on a click, but ignores clicks that come within [time] milliseconds of the last one
 * it accepted, so a quick double tap acts once. Clicks arrive on the main thread.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[this]
        if (last == null || now - last >= time) {
            lastClickTimes[this] = now
            block(this)
        }
    }
}
