/*
 * invoke always throws NullPointerException and ignores the path. menuBar is unused.
 */
package cn.garlavik.aq.module.game.segments

class OnResumePathHandler(
    menuBar: MenuBarNoopRunnable
) : (String) -> kotlin.Unit {
    override fun invoke(it: String) {
        throw NullPointerException()
    }
}
