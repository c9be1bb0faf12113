/*
 * Suspending wrappers that move or turn a view with ObjectAnimator. Each function builds an
 * animator and hands it to play, which starts it and suspends the caller until the animator ends.
 * Cancelling the calling coroutine cancels the animator through the view's message queue.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Suspending view animations: each returns when its animation has ended or was cancelled. */
object ViewAnimations {
    /**
     * The continuation resumes on onAnimationEnd, which an Animator also reports after a cancel;
     * the isActive check skips resuming once the coroutine is already cancelled. The cancel is
     * posted with view.post because the cancellation handler may run off the view's thread.
     */
    private suspend fun play(view: View, animator: ObjectAnimator) = suspendCancellableCoroutine<Unit> { cont ->
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (cont.isActive) cont.resume(Unit)
            }
        })
        cont.invokeOnCancellation { view.post { animator.cancel() } }
        animator.start()
    }

    /**
     * Starts from the view's current translationY, so a slide interrupted part way continues from
     * where it stopped.
     */
    @JvmStatic
    suspend fun slideTo(view: View, y: Float, duration: Long) =
        play(view, ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, y).setDuration(duration))

    /**
     * Always lasts 300 ms, and the view jumps to from first, whatever its current offset.
     */
    @JvmStatic
    suspend fun slideFromTo(view: View, from: Float, to: Float) =
        play(view, ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(300L))

    @JvmStatic
    suspend fun slide(view: View, from: Float, to: Float) = slideFromTo(view, from, to)

    /**
     * Same as slideTo but along X, with a fixed 300 ms duration.
     */
    @JvmStatic
    suspend fun animateTo(view: View, x: Float) =
        play(view, ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.translationX, x).setDuration(300L))

    /** Turns the view from one angle to another over the given number of 16 ms frames. */
    @JvmStatic
    suspend fun animateRotation(view: View, from: Float, to: Float, frames: Int) =
        play(view, ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(frames * 16L))
}
