package app.state2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.base.BaseActivity
import cn.garlavik.aq.AhQGoApplication

/**
 * Keeps the app's live screens in the order they were created, so code without a screen of its
 * own (payment and account callbacks) can show dialogs and toasts on the current one. The
 * application touches INSTANCE in attachBaseContext, right after setting its instance, which
 * registers the tracking before the first activity is created.
 */
object GameHolder : Application.ActivityLifecycleCallbacks {

    // Created and not yet destroyed screens, the most recent last. Lifecycle callbacks run on the
    // main thread.
    private val screens = ArrayList<BaseActivity>()

    init {
        AhQGoApplication.instance.registerActivityLifecycleCallbacks(this)
    }

    /** The most recently created screen that is still alive, or null when there is none. */
    @JvmStatic
    fun currentGame(): BaseActivity? = screens.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) {
            screens.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        screens.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
