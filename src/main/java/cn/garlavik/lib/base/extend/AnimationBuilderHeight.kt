/*
 * Applies an animated float as the view's layout height, truncated to an int, then requests a
 * layout pass so the new params take effect.
 */
package cn.garlavik.lib.base.extend

import android.view.View

internal object AnimationBuilderHeight : (View, Float) -> Unit {

    override fun invoke(view: View, value: Float) {
        view.layoutParams.height = value.toInt()
        view.requestLayout()
    }
}
