/*
 * Runnable whose run method does nothing when called.
 */
package cn.garlavik.aq.module.game.segments

class SegmentListener : Runnable {
    override fun run() {
    }
}
