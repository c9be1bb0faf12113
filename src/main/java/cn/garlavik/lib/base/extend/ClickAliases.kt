/*
 * Gives ten extra names to one click guard: each extension passes its interval and block unchanged
 * to clickWithTrigger, so all share its per-view timing table and its 600 millisecond default.
 */
package cn.garlavik.lib.base.extend

import android.view.View

// The names the screens use for the same guarded click as clickWithTrigger.

fun <T : View> T.setDebounceClick(time: Long = 600, onClick: (T) -> Unit) = clickWithTrigger(time, onClick)

/**
 * Calling two of these on one view keeps only the later block, since each sets the view's single
 * click listener.
 */
fun <T : View> T.setThrottledClick(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.setThrottledClickListener(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.onSingleClick(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.setOnSingleClick(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.setOnClick(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.setClickListener(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * The block runs at once on an accepted click.
 */
fun <T : View> T.setDelayedClickListener(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.setOnSafeClickListener(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)

fun <T : View> T.setDebouncedViewClick(time: Long = 600, block: (T) -> Unit) = clickWithTrigger(time, block)
