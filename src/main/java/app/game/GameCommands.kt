package app.game

import android.content.Intent
import app.base.BaseActivity
import app.permission.StoragePermissions
import app.prefs.PreferenceUtil
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity
import hawk.HawkEyeSubmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ToastUtil

/** Commands the game menus run on the current game. */
object GameCommands {
    /** With storage granted, queues the game's line through [node] as a hawk-eye task and, if chosen, opens the task list. */
    @JvmStatic
    fun addHawkEyeTask(activity: BaseActivity, game: SgfGame, node: SgfNode) {
        StoragePermissions.requestStorageSimple(activity) {
            activity.launch {
                val added = withContext(Dispatchers.IO, HawkEyeSubmitter(game, node as SgfNode2))
                if (added) {
                    ToastUtil.showIn(activity, R.string.toast_hawk_success)
                    if (PreferenceUtil.preferences.getBoolean("KEY_ENTER_HAWK_EYES", true)) {
                        activity.startActivity(Intent(activity, HawkEyeTasksActivity::class.java))
                    }
                } else {
                    ToastUtil.showIn(activity, R.string.toast_hawk_failed)
                }
            }
            Unit
        }
    }
}
