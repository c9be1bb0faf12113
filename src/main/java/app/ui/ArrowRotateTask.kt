/*
 * Run as a suspend function on a CoroutineScope, it animates an arrow image toward 180 degrees
 * when its container is selected and back to 0 degrees otherwise. The animation goes through
 * ViewAnimations.animateRotation, and kind 0 passes 8 as the last argument where every other kind
 * passes 12.
 */
package app.ui

import android.widget.ImageView
import android.widget.LinearLayout
import app.animation.ViewAnimations

class ArrowRotateTask(
    private val arrowView: ImageView,
    private val container: LinearLayout,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    constructor(arrowView: ImageView, container: LinearLayout, continuation: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(arrowView, container, kind)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        // Starting from the current rotation rather than from a fixed angle lets a rerun begin
        // where the arrow stands, without a jump.
        val startAngle = arrowView.rotation
        val targetAngle = if (container.isSelected) 180f else 0f
        when (kind) {
            0 -> ViewAnimations.animateRotation(
                arrowView,
                startAngle,
                targetAngle,
                8
            )

            else -> ViewAnimations.animateRotation(
                arrowView,
                startAngle,
                targetAngle,
                12
            )
        }
    }
}
