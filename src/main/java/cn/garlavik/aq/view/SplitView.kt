package cn.garlavik.aq.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * A LinearLayout of three children: the primary content, the drag handle and the secondary content.
 * Dragging the handle resizes the primary content along the orientation; the secondary content
 * keeps at least minSecondaryContentSize. The listener hears the primary size when a drag ends.
 */
class SplitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var minSecondaryContentSize = 0
    private var draggable = true
    private var dragging = false
    private var dragOffset = 0f
    private var onContentSizeChange: ((Int) -> Unit)? = null

    // The primary size last settled, by a drag or by the first layout.
    @JvmField var currentPrimaryContentSize = 0

    init {
        viewTreeObserver.addOnGlobalLayoutListener(app.pager.SplitLayoutListener(this))
    }

    /**
     * The split is in its normal (collapsed) layout while the handle may be dragged; expanding the
     * board over the whole split turns dragging off until it is restored.
     */
    val collapsed: Boolean
        get() = draggable

    fun getHandle(): View = getChildAt(1)

    private fun primary(): View = getChildAt(0)

    /** A turn of the split (the screen's rotation) holds the primary content to its maximum again once laid out. */
    override fun setOrientation(orientation: Int) {
        super.setOrientation(orientation)
        viewTreeObserver.addOnGlobalLayoutListener(app.pager.SplitLayoutListener(this))
    }

    fun setMinSecondaryContentSize(size: Int) {
        minSecondaryContentSize = size
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    fun setOnContentSizeChangeListener(listener: (Int) -> Unit) {
        onContentSizeChange = listener
    }

    private fun isHorizontal() = orientation == HORIZONTAL

    private fun sizeOf(view: View) = if (isHorizontal()) view.width else view.height

    fun getPrimaryContentSize(): Int = sizeOf(primary())

    /** The largest primary size that still leaves the handle and the minimum secondary size. */
    fun getMaxPrimaryContentSize(): Int {
        val total = if (isHorizontal()) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom
        return (total - sizeOf(getHandle()) - minSecondaryContentSize).coerceAtLeast(0)
    }

    fun resizePrimaryContent(size: Int) {
        val params = primary().layoutParams as LayoutParams
        if (isHorizontal()) params.width = size else params.height = size
        primary().layoutParams = params
    }

    /** Sets the primary size directly, as an animation step does; no bounds apply. */
    fun moveDivider(size: Int) {
        resizePrimaryContent(size)
        currentPrimaryContentSize = size
    }

    private fun isOnHandle(ev: MotionEvent): Boolean {
        val handle = getHandle()
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        return x >= handle.left && x < handle.right && y >= handle.top && y < handle.bottom
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && draggable && childCount >= 3 && isOnHandle(ev)) {
            dragging = true
            dragOffset = (if (isHorizontal()) ev.x else ev.y) - getPrimaryContentSize()
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging) {
            return super.onTouchEvent(ev)
        }
        val position = if (isHorizontal()) ev.x else ev.y
        val size = (position - dragOffset).toInt().coerceIn(0, getMaxPrimaryContentSize())
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> resizePrimaryContent(size)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                resizePrimaryContent(size)
                currentPrimaryContentSize = size
                onContentSizeChange?.invoke(size)
            }
        }
        return true
    }
}
