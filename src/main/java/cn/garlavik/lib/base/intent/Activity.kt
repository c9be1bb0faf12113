package cn.garlavik.lib.base.intent

import android.app.Activity
import android.view.View

/**
 * Lazily looks up the view with the given id in this activity.
 */
@Suppress("UNCHECKED_CAST")
fun <V : View> Activity.bind(id: Int): Lazy<V> = lazy { viewFinder(id) as V }

/**
 * Runs on the first read of the lazy value, so the layout must already be set.
 */
private val viewFinder: Activity.(Int) -> View? = { findViewById(it) }
