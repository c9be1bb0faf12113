// One step of a chain of view animations: its builders play together, then the next step starts.
package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/**
 * Plays one step of a chain: start() first walks back through prev to the head, then plays all
 * builders' animators together for duration milliseconds, runs endListener and starts next.
 */
class ViewAnimator {
    val builders = ArrayList<AnimationBuilder>()
    var duration = 3000L
    var next: ViewAnimator? = null
    var prev: ViewAnimator? = null
    var endListener: (() -> Unit)? = null

    fun start() {
        val first = prev
        if (first != null) {
            first.start()
            return
        }
        val set = AnimatorSet()
        set.playTogether(builders.flatMap { it.animators })
        set.duration = duration
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                endListener?.invoke()
                next?.let {
                    // Clearing prev stops next's start() from walking back to this finished step
                    // and replaying it.
                    it.prev = null
                    it.start()
                }
            }
        })
        set.start()
    }
}
