/*
 * Builds the move-tree tab for a game: a horizontally scrolling tree, an HTML commentary pane and
 * first, last and auto-play buttons that all drive the shared GameFacade's navigation. view() must
 * run first, because it assigns the lateinit views that the listener callbacks use. As a node
 * listener, showSgfNode updates the tree's current node and scrolls it into view, while setSgfGame
 * swaps the whole tree. Tree taps send the tapped node back through navigateTo, so the highlighted
 * node follows navigation rather than the tap itself.
 */
package cn.garlavik.aq.module.hawkeye.segments

import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import base.BaseSegment
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.module.cynonex.segments.inflate
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.clickWithTrigger
import app.game.SgfGame
import app.game.SgfNode2
import cn.garlavik.lib.go.tree.MoveTreeView
import listener.CommentaryListener
import listeners.SgfNodeListener
import preference.Preferences

class HawkEyeMoveTreeTabSegment(activity: BaseActivity?, data: GameFacade) :
    BaseSegment<GameFacade>(activity, data), SgfNodeListener, CommentaryListener {

    /**
     * These are set only inside view(), so any listener callback that arrives before view() runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var scrollView: HorizontalScrollView
    lateinit var moveTreeView: MoveTreeView
    lateinit var commentaryView: TextView

    override fun view(): View {
        val view = mActivity.inflate<View>(R.layout.vw_hawk_eye_move_tree_tab)
        scrollView = view.findViewById(R.id.scroll)
        moveTreeView = view.findViewById(R.id.tree)
        moveTreeView.setClickSgfNodeListener { node -> mData.navigationFacade.navigateTo(node) }

        commentaryView = view.findViewById(R.id.text)
        // Without LinkMovementMethod, links produced by Html.fromHtml in setCommentary would
        // render but not respond to taps.
        commentaryView.movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<ImageView>(R.id.first).clickWithTrigger {
            mData.navigationFacade.first()
        }
        view.findViewById<ImageView>(R.id.last).clickWithTrigger {
            mData.navigationFacade.last()
        }
        view.findViewById<ImageView>(R.id.auto_play).clickWithTrigger {
            // The same button toggles: while auto-play runs it stops it, otherwise it opens the
            // interval dialog instead of starting at once.
            if (mData.isAutoPlaying) {
                mData.navigationFacade.stopAutoPlay()
            } else {
                val dialogView = mActivity.inflate<View>(R.layout.dialog_auto_play)
                val intervalEditText =
                    dialogView.findViewById<PlusMinusEditText>(R.id.interval_edit)
                // Prefills the interval from the stored preference, passing 5 as the fallback
                // value.
                intervalEditText.setNumber(
                    Preferences.getInt(
                        "KEY_LAST_AUTO_PLAY_INTERNAL",
                        5
                    )
                )
                AlertDialog.Builder(mActivity).apply {
                    setView(dialogView)
                    setPositiveButton(
                        R.string.dialog_ok,
                        IntervalConfirmListener(this@HawkEyeMoveTreeTabSegment, intervalEditText)
                    )
                    setNegativeButton(R.string.dialog_cancel, null)
                    show()
                }
            }
        }
        return view
    }

    override fun showSgfNode(sgfNode: SgfNode2) {
        moveTreeView.sgfNode = sgfNode
        val baseSize = mActivity.resources.getDimensionPixelSize(R.dimen.move_tree_element_size)
        // Scroll so that the highlighted column sits in the middle of the visible area
        val xPadding = moveTreeView.highlightCol * baseSize - ((scrollView.width - baseSize) / 2)
        scrollView.smoothScrollTo(xPadding, 0)
    }

    override fun setSgfGame(sgfGame: SgfGame) {
        moveTreeView.sgfGame = sgfGame
    }

    override fun setCommentary(commentary: String) {
        commentaryView.text = SpannableString(
            Html.fromHtml(
                commentary.replace(
                    "\n",
                    "<br>"
                )
            )
        )
    }

    override fun getNodeAt(index: Int): SgfNode2 {
        return moveTreeView.nodeAt(index)
    }

    override fun onColorChanged(color: Byte) {}
}
