/*
 * Provides animatable float values through a single Property class, with an integer kind choosing
 * which value: view edges, layout width and height, the four margins, or fractions on Material
 * progress-indicator animators and drawables. get reads the value as a Float and casts it to V.
 * set converts numbers to whole pixels for views. For kind 10, set also recomputes the indicator's
 * arc and colour from the fraction before invalidating the drawable. Kinds 0 to 9 expect a View,
 * with 3 to 6 needing MarginLayoutParams; kinds 10 and 11 expect the advance animator delegate,
 * and any other kind a DrawableWithAnimatedVisibilityChange.
 */
package app.animation

import android.util.Property
import android.view.View
import android.view.ViewGroup
import com.google.android.material.progressindicator.CircularIndeterminateAdvanceAnimatorDelegate
import com.google.android.material.progressindicator.DrawableWithAnimatedVisibilityChange
import com.google.android.material.progressindicator.DrawingDelegate.ActiveIndicator
import kotlin.math.pow

/**
 * kind is fixed at construction and picks the branch in both get and set, so one instance reads
 * and writes a single value on a single type of target.
 */
class AnimatedViewProperty<T, V : Any>(
    javaType: Class<V>,
    name: String,
    val kind: Int,
): Property<T, V>(javaType, name) {
    /**
     * Every branch yields a Float, which the unchecked cast hands back as V; for kinds 1 and 9
     * that can be negative when the params hold MATCH_PARENT or WRAP_CONTENT.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(obj: T): V = when (kind) {
        0 -> (obj as View).bottom.toFloat()
        1 -> (obj as View).layoutParams.height.toFloat()
        2 -> (obj as View).left.toFloat()
        3 -> ((obj as View).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin.toFloat()
        4 -> ((obj as View).layoutParams as ViewGroup.MarginLayoutParams).marginEnd.toFloat()
        5 -> ((obj as View).layoutParams as ViewGroup.MarginLayoutParams).marginStart.toFloat()
        6 -> ((obj as View).layoutParams as ViewGroup.MarginLayoutParams).topMargin.toFloat()
        7 -> (obj as View).right.toFloat()
        8 -> (obj as View).top.toFloat()
        9 -> (obj as View).layoutParams.width.toFloat()
        10 -> (obj as CircularIndeterminateAdvanceAnimatorDelegate).animationFraction
        11 -> (obj as CircularIndeterminateAdvanceAnimatorDelegate).collapseFraction
        else -> (obj as DrawableWithAnimatedVisibilityChange).currentFraction()
    } as V

    override fun set(obj: T, value: V) {
        when (kind) {
            // Numbers are narrowed through Float to Int, which truncates toward zero, so 12.7 sets
            // the bottom to 12 and -0.5 gives 0.
            0 -> (obj as View).setBottom((value as Number).toFloat().toInt())
            // also returns the same params object after its height changes, so the assignment
            // reuses it and still requests layout; kind 9 does the same for width.
            1 -> (obj as View).apply { layoutParams = layoutParams.also { it.height = (value as Number).toFloat().toInt() } }
            2 -> (obj as View).setLeft((value as Number).toFloat().toInt())
            // Reassigning layoutParams after changing a size or margin makes the view request a
            // new layout; editing params alone would not.
            3 -> {
                val view = obj as View
                val size = (value as Number).toFloat().toInt()
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = size
                view.layoutParams = params
            }
            4 -> {
                val view = obj as View
                val size = (value as Number).toFloat().toInt()
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = size
                view.layoutParams = params
            }
            5 -> {
                val view = obj as View
                val size = (value as Number).toFloat().toInt()
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = size
                view.layoutParams = params
            }
            6 -> {
                val view = obj as View
                val size = (value as Number).toFloat().toInt()
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = size
                view.layoutParams = params
            }
            7 -> (obj as View).setRight((value as Number).toFloat().toInt())
            8 -> (obj as View).setTop((value as Number).toFloat().toInt())
            9 -> (obj as View).apply { layoutParams = layoutParams.also { it.width = (value as Number).toFloat().toInt() } }
            10 -> (obj as CircularIndeterminateAdvanceAnimatorDelegate).apply {
                animationFraction = value as Float
                // The fraction is scaled to an integer time that the delay tables are subtracted
                // from below, e.g. 0.5 gives 2700.
                val animTime = (animationFraction * 5400f).toInt()
                val interpolator = easing
                val ring = segments[0] as ActiveIndicator
                // Calculate the rotation base of the current sweep-angle groups.
                ring.start = (animationFraction * 1520f) - 20f
                // With fraction 0.5 the base arc runs from 740 to 760 before the sweeps are added.
                ring.end = animationFraction * 1520f
                for (j in 0..3) {
                    val timeOffset = animTime - CircularIndeterminateAdvanceAnimatorDelegate.endDelays[j]
                    var sweep: Float = interpolator.getInterpolation(timeOffset.toFloat() / 667f) * 250f
                    ring.end += sweep
                    sweep = interpolator.getInterpolation((animTime - CircularIndeterminateAdvanceAnimatorDelegate.startDelays[j]).toFloat() / 667f) * 250f
                    ring.start += sweep
                }
                // collapseFraction moves start toward end: 0 leaves start where it is, and 1 makes
                // it equal end, giving an arc of zero length.
                val endDegree = ring.start + ((ring.end - ring.start) * collapseFraction)

                // Calculate and update the actual sweep angle
                ring.start = endDegree / 360f
                // Both ends are divided by 360, so 720 becomes 2.
                ring.end = ring.end / 360f

                // HERE WE CHANGE THE RING TO THE NEW COLOR!!!
                for (j in 0..3) {
                    // Only the first of the four phases whose time falls inside 0 to 1 recolours
                    // the ring, and break then stops the loop; if no phase is inside its window,
                    // the colour stays as it was.
                    val indicatorInterpolatedTime: Float = (animTime - CircularIndeterminateAdvanceAnimatorDelegate.colorDelays[j]) / 333f
                    if (indicatorInterpolatedTime >= 0.0f && indicatorInterpolatedTime <= 1.0f) {
                        // Modulo wraps both indices, so with three colours and index 2 the blend
                        // runs from colour 2 to colour 0.
                        val colorIndex = (j + colorOffset) % spec.colors.size
                        val colorIndex1 = (colorIndex + 1) % spec.colors.size
                        val color0 = spec.colors[colorIndex]
                        val color1 = spec.colors[colorIndex1]
                        val interpolation = interpolator.getInterpolation(indicatorInterpolatedTime)
                        // Colour channels are blended in linear space (gamma 2.2), alpha as is.
                        val alpha0 = (color0 ushr 24).toFloat() / 255f
                        val red0 = (((color0 shr 16) and 0xff).toFloat() / 255f).toDouble().pow(2.2).toFloat()
                        val green0 = (((color0 shr 8) and 0xff).toFloat() / 255f).toDouble().pow(2.2).toFloat()
                        val blue0 = ((color0 and 0xff).toFloat() / 255f).toDouble().pow(2.2).toFloat()
                        val alpha1 = (color1 ushr 24).toFloat() / 255f
                        val red1 = (((color1 shr 16) and 0xff).toFloat() / 255f).toDouble().pow(2.2).toFloat()
                        val green1 = (((color1 shr 8) and 0xff).toFloat() / 255f).toDouble().pow(2.2).toFloat()
                        val blue1 = ((color1 and 0xff).toFloat() / 255f).toDouble().pow(2.2).toFloat()
                        val alpha = alpha0 + (alpha1 - alpha0) * interpolation
                        val red = red0 + (red1 - red0) * interpolation
                        val green = green0 + (green1 - green0) * interpolation
                        val blue = blue0 + (blue1 - blue0) * interpolation
                        (segments[0] as ActiveIndicator).apply {
                            // Each blended channel is raised to 1/2.2 to leave linear space and
                            // packed into bits 24, 16, 8 and 0 as alpha, red, green and blue;
                            // halfway between red 255 and 0 is 0.5 linear, which comes back as
                            // about 186, not 128.
                            color = Math.round(blue.toDouble().pow(0.45454545454545453).toFloat() * 255.0f)
                                .or(Math.round(alpha * 255.0f).shl(24))
                                .or(Math.round(
                                    (red.toDouble().pow(0.45454545454545453).toFloat() * 255.0f)
                                ).shl(16))
                                .or(Math.round(
                                    (green.toDouble().pow(0.45454545454545453).toFloat() * 255.0f)
                                ).shl(8))
                        }
                        break
                    }
                }
                // The drawable is redrawn on every kind 10 set, whether or not the colour changed.
                drawable.invalidateSelf()
            }
            11 -> (obj as CircularIndeterminateAdvanceAnimatorDelegate).collapseFraction = value as Float
            else -> {
                obj as DrawableWithAnimatedVisibilityChange
                value as Float
                // Equal values are skipped so the drawable is not invalidated when nothing
                // changed.
                if (obj.fraction != value) {
                    obj.fraction = value
                    obj.invalidateSelf()
                }
            }
        }
    }
}
