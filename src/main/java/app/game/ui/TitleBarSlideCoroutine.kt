/*
 * Restores the split layout. It resets the secondary pane's minimum size from
 * min_secondary_content_size, makes the split draggable again and reverses titleAnimator if one
 * exists. Only when from is less than to does it slide the title bar with ViewAnimations.slide
 * from -moveSize to 0. TitleBarSlideCoroutine wraps the call as a block for a coroutine builder;
 * its continuation argument is not kept.
 */
package app.game.ui

import app.animation.ViewAnimations
import cn.garlavik.aq.lite.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun GameScreen.restoreSplitView(from: Int, to: Int, moveSize: Int) {
    splitView.setMinSecondaryContentSize(
        activity.resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))
    splitView.setDraggable(true)
    titleAnimator?.reverse()
    if (from < to) {
        ViewAnimations.slide(titleBar,  -1.0f * moveSize, 0.0f)
    }
}

/** The block BackgroundInitLambda 5 launches on leaving immersive mode: (screen width, height, title height). */
class TitleBarSlideCoroutine(
    private val screen: GameScreen,
    private val from: Int,
    private val to: Int,
    private val moveSize: Int,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = screen.restoreSplitView(from, to, moveSize)
}
