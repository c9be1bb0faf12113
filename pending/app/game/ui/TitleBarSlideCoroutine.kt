package app.game.ui

import app.animation.ViewAnimations
import cn.garlavik.aq.lite.R

suspend fun GameScreen.restoreSplitView(from: Int, to: Int, moveSize: Int) {
    splitView.setMinSecondaryContentSize(
        activity.resources.getDimensionPixelSize(R.dimen.min_secondary_content_size))
    splitView.setDraggable(true)
    titleAnimator?.reverse()
    // Slides the title bar from -moveSize back to 0, but only when from < to.
    if (from < to) {
        ViewAnimations.slide(titleBar,  -1.0f * moveSize, 0.0f)
    }
}
