package cn.garlavik.aq.module.common

import android.view.View
import base.BaseActivity
import cn.garlavik.lib.base.extend.launch
import kotlinx.coroutines.t0_2

/**
 * Click handler that calls launch on t0_2.a with the activity's launchContext.
 */
class AddLaunchListener(private val activity: BaseActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        t0_2.a.launch(activity.launchContext) {
        }
    }
}
