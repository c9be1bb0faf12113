// A spinning arc indicator: its update listener moves the arc's ends and turns it (AnimUpdateListener kind 0).
package app.anim

import android.animation.TimeInterpolator
import android.graphics.drawable.Drawable
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class SpinnerIndicator(callback: Drawable.Callback) : LoadingIndicator(callback) {
    var startAngle = 0f
    var endAngle = 0f
    var startBaseAngle = 0f
    var endBaseAngle = 0f
    var sweepAngle = 0f
    var rotation = 0f
    var rotationCount = 0

    companion object {
        val interpolator: TimeInterpolator = FastOutSlowInInterpolator()
    }
}
