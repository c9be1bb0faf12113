/*
 * Implements a no-argument Unit function for use as a callback; its constructor takes a menubar
 * segment and an index.
 */
package cn.garlavik.lib.base.adapter.datasource

import java.util.Objects

internal class DeselectAtAction(menubar: CynoNexMenubarSegment, private val index: Int) : () -> Unit {

    // Always fails with a NullPointerException.
    override fun invoke() {
        Objects.requireNonNull<Any>(null)
        throw NullPointerException()
    }
}
