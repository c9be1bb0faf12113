package app.tasks

import android.content.res.Configuration
import android.content.res.Resources
import app.game.SgfNode2
import app.game.ui.MoveTreePanel
import app.prefs.PreferenceUtil
import app.tree.NodeClickListener
import cn.garlavik.aq.core.GameController
import cn.garlavik.aq.module.game.GameActivity

/**
 * View callbacks of the game screen, chosen by kind: 18 saves the size the split view's primary
 * content was dragged to (width in landscape, height in portrait, keyed by screen resolution, as
 * GameActivity.updateLayout reads it back); 21 moves the game to the node tapped in the move tree.
 */
class ViewCallback(private val kind: Int, private val receiver: Any) : (Int) -> Unit, NodeClickListener {

    override fun invoke(size: Int) {
        when (kind) {
            18 -> {
                val activity = receiver as GameActivity
                val metrics = Resources.getSystem().displayMetrics
                val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                val key = if (landscape) "KEY_CONTENT_WIDTH_" else "KEY_CONTENT_HEIGHT_"
                PreferenceUtil.putInt(size, key + metrics.widthPixels + "x" + metrics.heightPixels)
            }
            else -> throw IllegalStateException("ViewCallback kind $kind is no size listener")
        }
    }

    override fun onNodeClick(node: SgfNode2) {
        when (kind) {
            21 -> ((receiver as MoveTreePanel).getData() as GameController).goToNode(node)
            else -> throw IllegalStateException("ViewCallback kind $kind is no node listener")
        }
    }
}
