/*
 * Applies an animated float as the view's layout width, truncated to an int, then requests a
 * layout pass so it takes effect.
 */
package cn.garlavik.lib.base.extend

import android.view.View

internal object AnimationBuilderWidth : (View, Float) -> Unit {

    override fun invoke(view: View, value: Float) {
        view.layoutParams.width = value.toInt()
        view.requestLayout()
    }
}
