/*
 * Runs the layout changes that ToolbarClickHandler starts in coroutines on the activity, chosen by
 * switchIndex. Index 0 expands or collapses the extra toolbar, 1 shows it with no animation, and
 * any other value enters immersive mode. The expand branch depends on btnExpand having been
 * toggled before run is called. Immersive mode locks the orientation, animates the primary content
 * to its largest size, and hides the title bar in portrait. It also routes later clicks on the
 * board content back to ToolbarClickHandler.
 */
package app.game.ui

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.view.View
import app.anim.AnimUpdateListener
import app.animation.ViewAnimations
import app.launch.ActionDispatcher
import app.launch.DispatchTask
import cn.garlavik.aq.lite.R
import app.prefs.MainThreadToast
import app.prefs.PreferenceUtil
import app.util.dpToPx
import kotlin.jvm.internal.Ref

/**
 * Suspend actions triggered by toolbar clicks (extra toolbar, immersive mode).
 */
class ToolbarSuspendAction(
    val fragment: GameScreen,
    val switchIndex: Int
) {

    suspend fun run() {
        when (switchIndex) {
            0 -> expandExtraToolbar()
            1 -> showExtraToolbar()
            else -> immersiveMode()
        }
    }

    private suspend fun expandExtraToolbar() {
        val expanded = fragment.btnExpand.isSelected
        val target = fragment.extraToolbar
        if (expanded) {
            target.setVisibility(View.VISIBLE)
            ViewAnimations.slideTo(target, 0f, 150L)
        } else {
            // Collapsing slides the toolbar up by 42dp and sets it to GONE only after the
            // suspending slide returns. Expanding makes it VISIBLE first so the slide back to 0
            // can be seen.
            val offset = -dpToPx(42).toFloat()
            ViewAnimations.slideTo(target, offset, 150L)
            fragment.extraToolbar.setVisibility(View.GONE)
        }
    }

    private suspend fun showExtraToolbar() {
        fragment.extraToolbar.setVisibility(View.VISIBLE)
        // A zero duration puts the toolbar at its resting position immediately.
        ViewAnimations.slideTo(fragment.extraToolbar, 0f, 0L)
    }

    private suspend fun immersiveMode() {
        val activity = fragment.activity
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val titleHeight = fragment.titleBar.height

        // The orientation is locked first, so the current rotation holds while the layout
        // animates.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        fragment.splitView.setMinSecondaryContentSize(0)
        fragment.splitView.setDraggable(false)
        // In landscape (width greater than height) the content width is animated, otherwise its
        // height. The target adds the title bar height to the split view's maximum; for example, a
        // maximum of 1000 and a title of 120 animate to 1120.
        val currentWidth = if (screenWidth > screenHeight)
            fragment.primaryContent.width
        else
            fragment.primaryContent.height
        val maxSize = fragment.splitView.getMaxPrimaryContentSize()
        val animator = ValueAnimator.ofInt(currentWidth, maxSize + titleHeight)
        animator.setDuration(300L)
        animator.addUpdateListener(AnimUpdateListener(2, fragment))
        animator.start()
        fragment.titleAnimator = animator
        // The title bar slides up by its full height only in portrait.
        if (screenWidth < screenHeight) {
            ViewAnimations.slideFromTo(fragment.titleBar, 0f, (-1f) * titleHeight)
        }

        // A click on the board content triggers the handler's default action
        val action = ActionDispatcher(2, ToolbarClickHandler(fragment, 11))
        val clickState = Ref.IntRef()
        val dispatchClick = DispatchTask(action, fragment.primaryContent, 1, clickState)
        fragment.primaryContent.setOnClickListener(
            com.zalbetia.togetherad.csj.provider.a_2(clickState, fragment.primaryContent, 3, dispatchClick)
        )

        // The tip shows only once: the flag defaults to true and is cleared before the toast is
        // shown.
        if (PreferenceUtil.preferences.getBoolean("KEY_GUIDE_IMMERSIVE_MODE", true)) {
            PreferenceUtil.putBoolean("KEY_GUIDE_IMMERSIVE_MODE", false)
            MainThreadToast.showToast(activity, R.string.immersive_mode_tips)
        }
    }
}
