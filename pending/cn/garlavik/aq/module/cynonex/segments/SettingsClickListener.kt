/*
 * Opens SettingsActivity from the segment's activity with an intent that carries no extras.
 */
package cn.garlavik.aq.module.cynonex.segments

import android.content.Intent
import android.view.View
import cn.garlavik.aq.module.settings.SettingsActivity

/** 菜单栏的设置按钮点击监听。 */
class SettingsClickListener(private val segment: CynoNexMenubarSegment) : (View) -> Unit {
    override fun invoke(view: View) {
        segment.activity.startActivity(Intent(segment.activity, SettingsActivity::class.java))
    }
}
