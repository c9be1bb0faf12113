package app.view.util

import android.view.View
import android.view.ViewGroup

/**
 * Hides a view, setting its height to 0.
 */
fun View.hideAndCollapse() {
    visibility = View.INVISIBLE
    val lp = layoutParams as ViewGroup.MarginLayoutParams
    lp.height = 0
    layoutParams = lp
}
