/*
 * Click handler that forwards each click to the given tips view by calling its performClick.
 */
package cn.garlavik.aq.module.common

import android.view.View
import android.widget.TextView

class TipsClickListener(private val tips: TextView) : (View) -> Unit {
    override fun invoke(it: View) {
        tips.performClick()
    }
}
