package app.tasks

import android.content.pm.ActivityInfo
import android.content.res.Resources
import app.game.ui.GameScreen
import app.game.ui.restoreSplitView
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Game-toolbar steps launched on back or on a board tap, chosen by kind; 5 leaves the immersive mode ToolbarSuspendAction(2) entered.
class BackPressTask(private val fragment: GameScreen, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: GameScreen, kind: Int) : this(fragment, null, kind)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            5 -> {
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                fragment.primaryContent.setOnClickListener(null)
                fragment.primaryContent.isClickable = false
                // The title bar slid up only in portrait, so it slides back only there.
                fragment.restoreSplitView(screenWidth, screenHeight, fragment.titleBar.height)
                fragment.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }
}
