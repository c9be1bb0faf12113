/*
 * Applies each frame of a ValueAnimator to target in one of four ways, chosen by mode, and target
 * must be the type that mode casts it to. Modes 0 and 1 and the fallback read Float values, while
 * mode 2 reads Int values.
 */
package app.anim

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import app.fade.FadeHolder
import app.game.ui.GameScreen
import app.overlay.FadingOverlay

class AnimUpdateListener(
   val mode: Int,
   val target: Any
) : ValueAnimator.AnimatorUpdateListener {
   override fun onAnimationUpdate(animator: ValueAnimator) {
      when (mode) {
         0 -> {
            val indicator = target as LoadingIndicator
            val value = animator.animatedValue as Float
            val spinner = indicator as SpinnerIndicator
            val interpolator: TimeInterpolator = SpinnerIndicator.interpolator
            // First half moves the start of the arc, second half moves its end
            if (value <= 0.5f) {
               // For value 0.25 the interpolator gets 0.5, and startAngle becomes its output times
               // 216.00002 plus startBaseAngle; at 0.5 the interpolator gets 1.
               spinner.startAngle = interpolator.getInterpolation(value / 0.5f) * 216.00002f + spinner.startBaseAngle
            }
            if (value > 0.5f) {
               spinner.endAngle = interpolator.getInterpolation((value - 0.5f) / 0.5f) * 216.00002f + spinner.endBaseAngle
            }
            // Sweep changes only when the angles differ, so a zero-length arc keeps the previous
            // sweep.
            if (Math.abs(spinner.endAngle - spinner.startAngle) > 0f) {
               spinner.sweepAngle = spinner.endAngle - spinner.startAngle
            }
            // E.g. rotationCount 2 and value 1 give 2/5*1080 + 216 = 648.
            spinner.rotation = spinner.rotationCount / 5f * 1080f + value * 216f
            indicator.callback.invalidateDrawable(null)
         }

         1 -> {
            val overlay = target as FadingOverlay
            val value = animator.animatedValue as Float
            overlay.view.alpha = value
         }

         2 -> {
            val splitView = (target as GameScreen).splitView
            splitView.moveDivider(animator.animatedValue as Int)
         }

         else -> {
            val holder = target as FadeHolder
            val value = animator.animatedValue as Float
            // The product is truncated, so 0.5 gives 127.
            holder.paint.alpha = (255f * value).toInt()
            holder.fadeProgress = value
         }
      }
   }
}
