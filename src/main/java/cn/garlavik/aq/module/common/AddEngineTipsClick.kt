/*
 * Forwards a click to the tips view, so its own click listener runs.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.TextView

internal class AddEngineTipsClick(
    private val tips: TextView
) : (View) -> Unit {
    override fun invoke(it: View) {
        tips.performClick()
    }
}
