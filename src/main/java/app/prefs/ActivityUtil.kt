package app.prefs

import android.app.Activity

// Whether a screen can still show a window.
object ActivityUtil {
    @JvmStatic
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
