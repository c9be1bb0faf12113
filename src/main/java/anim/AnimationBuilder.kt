// The animations of one step of a ViewAnimator, on one or more views.
package anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class AnimationBuilder(val viewAnimator: ViewAnimator, vararg val views: View) {
    val animators = ArrayList<Animator>()

    fun floatValues(vararg values: Float): AnimationBuilder {
        for (view in views) {
            animators.add(ObjectAnimator.ofFloat(view, "scaleX", *values))
            animators.add(ObjectAnimator.ofFloat(view, "scaleY", *values))
        }
        return this
    }
}
