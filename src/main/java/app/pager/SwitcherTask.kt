package app.pager

import cn.garlavik.aq.view.MyTextSwitcher
import java.util.TimerTask

/**
 * The switcher's timer task: shows the next text, on the UI thread.
 */
class SwitcherTask(private val switcher: MyTextSwitcher) : TimerTask() {
    override fun run() {
        switcher.post { switcher.showNextText() }
    }
}
