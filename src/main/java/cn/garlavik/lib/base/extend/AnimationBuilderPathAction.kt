/*
 * Moves a view along a path: each animated value is a distance along the measured path, and the
 * point found there becomes the view's x and y.
 */
package cn.garlavik.lib.base.extend

import android.graphics.PathMeasure
import android.view.View

internal class AnimationBuilderPathAction(private val pathMeasure: PathMeasure) : (View, Float) -> Unit {

    override fun invoke(view: View, value: Float) {
        val currentValue = FloatArray(2)
        // Tangent output is null because only the position is needed.
        this.pathMeasure.getPosTan(value, currentValue, null)
        view.x = currentValue[0]
        view.y = currentValue[1]
    }
}
