/*
 * Implements a no-argument Unit function so it can be passed as a callback; its constructor takes
 * a menubar segment.
 */
package cn.garlavik.lib.base.adapter.datasource

import java.util.Objects

internal class SelectAllAction(menubar: CynoNexMenubarSegment) : () -> Unit {

    // Always fails with a NullPointerException.
    override fun invoke() {
        Objects.requireNonNull<Any>(null)
        throw NullPointerException()
    }
}
