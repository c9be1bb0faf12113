/*
 * A Runnable whose run method does nothing when invoked.
 */
package cn.garlavik.aq.module.game.segments

class MenuBarNoopRunnable : Runnable {
    override fun run() {
    }
}
