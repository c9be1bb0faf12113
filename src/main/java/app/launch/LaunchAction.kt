/*
 * Runs one of three deferred steps as a no-argument function. The three constructor values are
 * untyped and are cast inside invoke to what each kind expects, so a mismatched value throws
 * ClassCastException only when the action runs, not when it is built. Kinds 0 and 1 build the same
 * GameActivity intent for a local SGF file, and only kind 0 adds the seek-to-last flag. Any other
 * kind tears down the task's analysis engine, saves the task, opens its settings dialog and then
 * passes it to the holder's action handler.
 */
package app.launch

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.game.SgfGame
import app.hawkeye2.HawkEyeTaskHolder
import app.hawkeye2.HawkEyeTasks
import app.base.BaseActivity
import cn.garlavik.aq.module.common.report.HawkEyeTask
import cn.garlavik.aq.module.game.GameActivity
import cn.garlavik.aq.module.livesgf.LiveSgfActivity
import cn.garlavik.aq.module.web.WebViewActivity
import java.io.File

/**
 * Deferred action picked by [kind]: 0 opens a live game from [LiveSgfActivity],
 * 1 opens a game from [WebViewActivity], anything else stops and saves a HawkEye task.
 */
class LaunchAction(
    val target: Any?,
    val payload: Any?,
    val kind: Int,
    val params: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = target as LiveSgfActivity
                val sgfPath = payload as String
                val game = params as SgfGame
                val intent = Intent(activity, GameActivity::class.java)
                // Uri.fromFile gives a file URI for the local SGF path, while the game's UR
                // property travels separately as the live URL extra.
                intent.data = Uri.fromFile(File(sgfPath))
                intent.putExtra("KEY_LIVE_URL", game.getProperty("UR"))
                intent.putExtra("KEY_IS_LIVE", game.isLive())
                // Only the live-list path sets this flag, so games opened from the web view start
                // without it.
                intent.putExtra("KEY_IS_SEEK_LAST", true)
                activity.startActivity(intent)
            }
            1 -> {
                val activity = target as WebViewActivity
                val sgfPath = payload as String
                val game = params as SgfGame
                val intent = Intent(activity, GameActivity::class.java)
                intent.data = Uri.fromFile(File(sgfPath))
                intent.putExtra("KEY_LIVE_URL", game.getProperty("UR"))
                intent.putExtra("KEY_IS_LIVE", game.isLive())
                activity.startActivity(intent)
            }
            else -> {
                val task = target as HawkEyeTask
                val subtitle = payload as TextView
                val handler = params as HawkEyeTaskHolder
                val engine = task.parser
                if (engine != null) {
                    // quit is called before stopAnalysis, and the engine field is cleared
                    // afterwards, so the task is saved without an engine reference.
                    engine.engine?.apply {
                        quit()
                        stopAnalysis()
                    }
                    engine.engine = null
                }
                task.save()
                // The dialog needs an activity, so the subtitle view's context is cast to
                // BaseActivity, and a view hosted in any other context throws here.
                HawkEyeTasks.showSettingsDialog(subtitle.context as BaseActivity, task)
                handler.actionHandler(task)
            }
        }
    }
}
