package cn.garlavik.aq.module.common

import android.view.View
import app.base.BaseActivity
import cn.garlavik.lib.base.extend.launch
import kotlinx.coroutines.GlobalScope

/**
 * Click handler that calls launch on GlobalScope within activity.launchContext.
 */
class EditLaunchListener(private val activity: BaseActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        GlobalScope.launch(activity.lifecycle) {
        }
    }
}
