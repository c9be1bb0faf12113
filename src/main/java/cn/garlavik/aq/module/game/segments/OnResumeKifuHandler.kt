/*
 * invoke always throws NullPointerException, and the menuBar argument is not kept.
 */
package cn.garlavik.aq.module.game.segments

import app.elsavel.WebKifu

class OnResumeKifuHandler (
    menuBar: MenuBarNoopRunnable
) : (String, WebKifu) -> kotlin.Unit {
    override fun invoke(path: String, kifu: WebKifu) {
        throw NullPointerException()
    }
}
