/*
 * Builds the game's move-tree tab, with a scrolling variation tree, HTML commentary, navigation
 * and auto-play buttons, a board overlay for dragging out a selection rectangle, and an editing
 * toolbar. User actions go outward to the GameFacade in data, through navigationFacade, gameCore,
 * analyserFacade and setPlayMode. Results come back through the listener callbacks, which redraw
 * the tree, the commentary and the button states. Every lateinit view is assigned only in
 * createView, so the callbacks depend on createView having run first. Selection mode is held in
 * data.gameCore.allowAreaSelect, which both the overlay's touch listener and the allowAreaSelect
 * button read and write.
 */
package cn.garlavik.aq.module.game.segments

import app.base.BaseActivity
import base.BaseSegment
import android.annotation.SuppressLint
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.garlavik.aq.core.GameFacade
import cn.garlavik.aq.lite.R
import cn.garlavik.aq.view.PlusMinusEditText
import cn.garlavik.lib.base.extend.setClickListener
import cn.garlavik.lib.base.extend.setThrottledClickListener
import game.go.Intersection
import app.game.SgfGame
import app.game.SgfNode
import cn.garlavik.lib.go.tree.MoveTreeView
import cn.garlavik.lib.go.view.FrameSelectionView
import listener.CommentaryListener
import h1.ModeListener
import listeners.SgfNodeListener
import preference.Preferences
import kotlin.math.max
import kotlin.math.min

/**
 * 对局-变化
 */
class GameMoveTreeTabSegment(activity: BaseActivity?, data: GameFacade) :
    BaseSegment<GameFacade>(activity, data), SgfNodeListener, ModeListener, CommentaryListener {

    /**
     * Horizontal scroller around moveTreeView; onSgfNodeChanged scrolls it so the highlighted node
     * sits in the middle.
     */
    lateinit var scrollView: HorizontalScrollView
    lateinit var moveTreeView: MoveTreeView
    lateinit var commentaryView: TextView
    /**
     * onAutoPlayingChanged swaps this button's icon, and onAutoPlayModeChanged hides it in mode 1.
     */
    lateinit var autoPlayBtn: ImageView
    /**
     * Overlay that holds a start and an end intersection, which together define the rectangle
     * passed to data.analyserFacade.
     */
    lateinit var frameSelectionView: FrameSelectionView
    lateinit var editBar: HorizontalScrollView
    lateinit var expand: ImageView
    /**
     * blackWhite through markLabel, plus markAllow and markAvoid, are the eleven mode buttons;
     * onEditModeChanged marks exactly one of them as selected for each mode from 0 to 10.
     */
    lateinit var blackWhite: ImageView
    lateinit var black: ImageView
    lateinit var white: ImageView
    lateinit var eraser: ImageView
    lateinit var markRect: ImageView
    lateinit var markCircle: ImageView
    lateinit var markTriangle: ImageView
    lateinit var markFork: ImageView
    lateinit var markLabel: ImageView
    lateinit var markAllow: ImageView
    lateinit var markAvoid: ImageView
    /**
     * Its isSelected state is set to data.gameCore.allowAreaSelect each time that flag is changed
     * in this class.
     */
    lateinit var allowAreaSelect: ImageView
    /**
     * Copied from onAutoPlayingChanged; the auto-play button reads it to decide between stopping
     * playback and opening the interval dialog.
     */
    private var autoPlaying = false

    /**
     * The overlay's touch listener may consume events without calling performClick, which is what
     * the lint suppression covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun createView(): View? {
        val root = LayoutInflater.from(mActivity).inflate(R.layout.vw_move_tree_tab, null, false)
        scrollView = root.findViewById(R.id.scroll)
        moveTreeView = root.findViewById(R.id.tree)
        // A tap only asks the facade to navigate; this view does not change its own highlight
        // here.
        moveTreeView.setClickSgfNodeListener { data.navigateTo(it) }

        commentaryView = root.findViewById(R.id.text)
        // Also needed because onCommentaryChanged renders HTML, and link spans only respond to
        // taps once a movement method is set.
        commentaryView.movementMethod = LinkMovementMethod.getInstance() // 支持带超链接的文字文字点击

        // 第一手
        root.findViewById<ImageView>(R.id.first).setThrottledClickListener {
            data.navigationFacade.goFirst()
        }
        // 最后一手
        root.findViewById<ImageView>(R.id.last).setThrottledClickListener {
            data.navigationFacade.goLast()
        }
        // 自动播放
        autoPlayBtn = root.findViewById(R.id.auto_play)
        autoPlayBtn.setThrottledClickListener {
            // While auto play is running, the button stops auto play rather than opening the
            // interval dialog.
            if (autoPlaying) {
                data.navigationFacade.stopAutoPlay()
            } else {
                // The dialog starts with the interval last stored under this preference key, or 5
                // if none is stored. AutoPlayDialogListener gets the edit field when OK is
                // pressed.
                val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_auto_play, null, false)
                val editText: PlusMinusEditText = view.findViewById(R.id.interval_edit)
                editText.setNumber(Preferences.getInt("KEY_LAST_AUTO_PLAY_INTERNAL", 5))
                AlertDialog.Builder(mActivity).apply {
                    setView(view)
                    setPositiveButton(R.string.dialog_ok, AutoPlayDialogListener(this@GameMoveTreeTabSegment, editText))
                    setNegativeButton(R.string.dialog_cancel, null)
                    show()
                }
            }
        }

        frameSelectionView = findViewById(R.id.frame_selection) as FrameSelectionView
        // The listener returns the flag's value after handling the event, so touches are consumed
        // only in selection mode and otherwise reach the views below. On ACTION_UP or
        // ACTION_CANCEL the flag is cleared first, so that final event returns false.
        frameSelectionView.setOnTouchListener { _, e ->
            if (data.gameCore.allowAreaSelect) {
                // 将触摸坐标换算为棋盘上的交叉点
                val x = Math.round((e.x - frameSelectionView.offset) / frameSelectionView.gridSize)
                val y = Math.round((e.y - frameSelectionView.offset) / frameSelectionView.gridSize)
                val intersection = Intersection(
                    min(max(0, x), frameSelectionView.boardSize - 1),
                    min(max(0, y), frameSelectionView.boardSize - 1)
                )
                // DOWN anchors the rectangle, MOVE stretches it, and UP or CANCEL fixes the end
                // point, leaves selection mode and passes the finished area to the analyser. Any
                // other action changes nothing.
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> frameSelectionView.setStartPoint(intersection)
                    MotionEvent.ACTION_MOVE -> frameSelectionView.setEndPoint(intersection)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        frameSelectionView.setEndPoint(intersection)
                        data.gameCore.allowAreaSelect = false
                        // Keeps the button highlight matching the flag that was just cleared.
                        allowAreaSelect.isSelected = data.gameCore.allowAreaSelect
                        data.analyserFacade.setSelectionArea(frameSelectionView.getSelectionArea())
                    }
                }
            }
            data.gameCore.allowAreaSelect
        }

        editBar = root.findViewById(R.id.edit_bar)
        // Before createView returns, expand is set to GONE, so this toggle can be tapped only if
        // something makes the icon visible again.
        expand = root.findViewById(R.id.expand)
        expand.setClickListener {
            editBar.visibility = if (editBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // 允许框选区域
        allowAreaSelect = root.findViewById(R.id.allow_area_select)
        allowAreaSelect.setClickListener {
            // If a rectangle is complete, a click discards it. Selection mode is turned off, both
            // points are nulled, the overlay is redrawn, and whatever getSelectionArea returns for
            // the cleared points goes to the analyser. Otherwise the click toggles selection mode.
            if (frameSelectionView.startPoint != null && frameSelectionView.endPoint != null) {
                data.gameCore.allowAreaSelect = false
                allowAreaSelect.isSelected = data.gameCore.allowAreaSelect
                frameSelectionView.startPoint = null
                frameSelectionView.endPoint = null
                frameSelectionView.postInvalidate()
                data.analyserFacade.setSelectionArea(frameSelectionView.getSelectionArea())
            } else {
                data.gameCore.allowAreaSelect = !data.gameCore.allowAreaSelect
                allowAreaSelect.isSelected = data.gameCore.allowAreaSelect
                // 提示
                if (data.gameCore.allowAreaSelect) {
                    Toast.makeText(mActivity, R.string.allow_area_select, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // 编辑注释
        root.findViewById<ImageView>(R.id.edit_comment).setThrottledClickListener {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_commentary, null, false)
            val editText: EditText = view.findViewById(R.id.commentary)
            // The root node edits the game-level comment, while any other node edits its own
            // comment. CommentaryDialogListener receives the field when OK is pressed.
            editText.setText(
                if (data.gameCore.mSgfNode.isRoot) {
                    data.gameCore.mSgfGame.comment
                } else {
                    data.gameCore.mSgfNode.comment
                }
            )
            AlertDialog.Builder(mActivity).apply {
                setTitle(R.string.dialog_edit_commentary_title)
                setView(view)
                setPositiveButton(R.string.dialog_ok, CommentaryDialogListener(this@GameMoveTreeTabSegment, editText))
                setNegativeButton(R.string.dialog_cancel, null)
                show()
            }
        }
        // 切换黑白
        blackWhite = root.findViewById(R.id.black_white)
        // Starts selected to match the highlight that onEditModeChanged gives mode 0.
        blackWhite.isSelected = true
        blackWhite.setClickListener {
            // A click changes the next colour only when setPlayMode(0) returns false. The new
            // colour is the current one passed through AppUtils.invertColor.
            if (!data.setPlayMode(0)) {
                data.navigationFacade.setNextColor(app.forecast.AppUtils.invertColor(data.gameCore.mGame.nextColor))
            }
        }
        // 黑
        black = root.findViewById(R.id.black)
        // Mode numbers are 1 black, 2 white, 3 eraser, 4 to 8 the rect, circle, triangle, fork and
        // label marks, 9 allow and 10 avoid. They must match the branches in onEditModeChanged,
        // which ignores any other value.
        black.setClickListener { data.setPlayMode(1) }
        // 白
        white = root.findViewById(R.id.white)
        white.setClickListener { data.setPlayMode(2) }
        // 橡皮
        eraser = root.findViewById(R.id.eraser)
        eraser.setClickListener { data.setPlayMode(3) }
        // 移动棋子
        root.findViewById<ImageView>(R.id.move).setClickListener {
            // Both fields, before and after, are handed to MoveStoneDialogListener, which reads
            // them when OK is pressed.
            val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_move_stone, null, false)
            val before: EditText = view.findViewById(R.id.before)
            val after: EditText = view.findViewById(R.id.after)
            AlertDialog.Builder(mActivity).apply {
                setTitle(R.string.dialog_move_stone_title)
                setView(view)
                setPositiveButton(
                    R.string.dialog_ok,
                    MoveStoneDialogListener(
                        this@GameMoveTreeTabSegment,
                        before, after
                    )
                )
                setNegativeButton(R.string.dialog_cancel, null)
                show()
            }
        }
        // 标记矩形
        markRect = root.findViewById(R.id.mark_rect)
        markRect.setClickListener { data.setPlayMode(4) }
        // 标记圆形
        markCircle = root.findViewById(R.id.mark_circle)
        markCircle.setClickListener { data.setPlayMode(5) }
        // 标记三角形
        markTriangle = root.findViewById(R.id.mark_triangle)
        markTriangle.setClickListener { data.setPlayMode(6) }
        // 标记叉号
        markFork = root.findViewById(R.id.mark_fork)
        markFork.setClickListener { data.setPlayMode(7) }
        // 标记文本
        markLabel = root.findViewById(R.id.mark_label)
        markLabel.setClickListener { data.setPlayMode(8) }
        // 标记手数
        root.findViewById<ImageView>(R.id.move_number).setClickListener {
            // toggleMoveNumber returns the new state, and that state picks the toast text.
            val isMark = data.navigationFacade.toggleMoveNumber()
            Toast.makeText(mActivity, if (isMark) R.string.set_move_number else R.string.cancel_move_number, Toast.LENGTH_SHORT).show()
        }
        // 标记允许
        markAllow = root.findViewById(R.id.mark_allow)
        markAllow.setClickListener { data.setPlayMode(9) }
        // 标记禁止
        markAvoid = root.findViewById(R.id.mark_avoid)
        markAvoid.setClickListener { data.setPlayMode(10) }

        // 隐藏展开图标
        expand.visibility = View.GONE
        return root
    }

    override fun onSgfNodeChanged(sgfNode: SgfNode) {
        // The tree is updated first, so getHighlightCol below reflects the new node.
        moveTreeView.setSgfNode(sgfNode)
        // 高亮移动至变化图中间
        val elementSize = mActivity.resources.getDimensionPixelSize(R.dimen.move_tree_element_size)
        // The left edge of the highlighted column, minus half the free space, centres it. For
        // example, column 10, element 48 px and scroller width 480 give 480 - 216 = 264, so the
        // element spans 216..264 in the viewport, around the centre at 240. For early columns the
        // value is negative, and smoothScrollTo keeps it within the scrollable range.
        val scrollX = moveTreeView.getHighlightCol() * elementSize - (scrollView.width - elementSize) / 2
        scrollView.smoothScrollTo(scrollX, 0)
    }

    override fun onSgfGameChanged(sgfGame: SgfGame) {
        // A new game replaces the whole tree, and the node highlight is left to onSgfNodeChanged.
        moveTreeView.setSgfGame(sgfGame)
    }

    override fun onAutoPlayModeChanged(autoPlayMode: Int) {
        // Mode 0 shows the auto-play button. Mode 1 hides it and also resets the play mode to 0.
        // Any other value leaves both unchanged.
        when (autoPlayMode) {
            0 -> {
                autoPlayBtn.visibility = View.VISIBLE
            }
            1 -> {
                autoPlayBtn.visibility = View.GONE
                data.setPlayMode(0)
            }
        }
    }

    override fun onCommentaryChanged(commentary: String) {
        // HTML rendering merges raw newlines into spaces, so they are turned into <br> first to
        // keep the line breaks.
        val str = commentary.replace("\n", "<br>")
        val sp = SpannableString(Html.fromHtml(str))
        commentaryView.text = sp
    }

    override fun onAutoPlayingChanged(isAutoPlaying: Boolean) {
        // Stored before the icon changes, so the next button click already knows whether playback
        // is running.
        autoPlaying = isAutoPlaying
        if (isAutoPlaying) {
            autoPlayBtn.setImageResource(R.drawable.icon_pause)
        } else {
            autoPlayBtn.setImageResource(R.drawable.icon_auto_play)
        }
    }

    override fun onNextColorChanged(nextColor: Byte) {
        // Only 1 and -1 change the icon, and any other colour value leaves the current icon in
        // place.
        when (nextColor) {
            1.toByte() -> {
                blackWhite.setImageResource(R.drawable.black_white)
            }
            (-1).toByte() -> {
                blackWhite.setImageResource(R.drawable.white_black)
            }
        }
    }

    /**
     * Lookup by x is delegated to the tree view, which knows the layout of its columns.
     */
    override fun getSgfNodeAt(x: Int) = moveTreeView.getSgfNodeAt(x)

    override fun onEditModeChanged(editMode: Int) {
        val prompt: String
        // Every branch assigns prompt, and the else branch returns early. This lets the toast
        // below use prompt, and it means an unknown mode changes no highlight and shows no toast.
        when (editMode) {
            0 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = true
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_alternate)
            }
            1 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = true
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_black)
            }
            2 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = true
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_white)
            }
            3 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = true
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_erase)
            }
            4 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = true
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_rect)
            }
            5 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = true
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_circle)
            }
            6 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = true
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_triangle)
            }
            7 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = true
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_fork)
            }
            8 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = true
                prompt = getString(R.string.edit_mode_label)
            }
            9 -> {
                markAllow.isSelected = true
                markAvoid.isSelected = false
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_allow)
            }
            10 -> {
                markAllow.isSelected = false
                markAvoid.isSelected = true
                blackWhite.isSelected = false
                black.isSelected = false
                white.isSelected = false
                eraser.isSelected = false
                markRect.isSelected = false
                markCircle.isSelected = false
                markTriangle.isSelected = false
                markFork.isSelected = false
                markLabel.isSelected = false
                prompt = getString(R.string.edit_mode_avoid)
            }
            else -> return
        }
        // Shown once for each valid mode change, after the highlights are updated.
        Toast.makeText(mActivity, prompt, Toast.LENGTH_SHORT).show()
    }
}
