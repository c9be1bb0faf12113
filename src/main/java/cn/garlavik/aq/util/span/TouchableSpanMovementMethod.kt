/*
 * Gives clickable spans in a TextView a pressed state for the length of a touch and clicks the
 * span when the finger lifts. onTouchEvent stores the span found on down in pressedSpan, which
 * persists across the gesture's events. findLinkSpan maps touch points to spans. Pressed changes
 * reach only PressableSpan and PressableView targets.
 */
package cn.garlavik.aq.util.span

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class TouchableSpanMovementMethod : LinkMovementMethod() {

    companion object {
        /**
         * Every widget using this shared instance also shares its pressedSpan.
         */
        val instance : TouchableSpanMovementMethod by lazy {
            TouchableSpanMovementMethod()
        }
    }

    @JvmField
    var pressedSpan: ClickableSpan? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

        val result = when (event.action) {
            // The pressed span is also selected, so its text range is highlighted.
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = findLinkSpan(widget, buffer, event)

                pressedSpan?.run {
                    setSpanPressed(this, true)
                    Selection.setSelection(buffer,
                        buffer.getSpanStart(this),
                        buffer.getSpanEnd(this))
                }

                setViewPressed(widget, pressedSpan != null)

                pressedSpan != null
            }
            // The span pressed on down is clicked even if the finger has left it, because the move
            // branch clears it only on reaching a different span.
            MotionEvent.ACTION_UP -> {
                pressedSpan?.run {
                    setSpanPressed(this, false)
                    onClick(widget)
                }

                val result: Boolean = (pressedSpan != null)

                pressedSpan = null

                Selection.removeSelection(buffer)

                setViewPressed(widget, result)

                result
            }
            MotionEvent.ACTION_MOVE -> {
                val span = findLinkSpan(widget, buffer, event)

                // A null span skips this block, so moving onto plain text keeps the press.
                span?.run {
                    if (this != pressedSpan) {
                        setSpanPressed(pressedSpan, false)
                        pressedSpan = null

                        Selection.removeSelection(buffer)
                    }
                }

                setViewPressed(widget, pressedSpan != null)

                pressedSpan != null
            }
            else -> {
                // Cancel and every other action drop the press and the selection.
                setSpanPressed(pressedSpan, false)
                pressedSpan = null
                setViewPressed(widget, pressedSpan != null)

                Selection.removeSelection(buffer)
                false
            }
        }

        // Events not handled here fall back to Touch.onTouchEvent for scrolling.
        return result || Touch.onTouchEvent(widget, buffer, event)
    }

    fun findLinkSpan(view: TextView, spannable: Spannable, event: MotionEvent): ClickableSpan? {
        var x: Int = event.x.toInt()
        var y: Int = event.y.toInt()
        // Converts to layout coordinates: x=50 with left padding 10 and scrollX 0 gives 40.
        x -= view.totalPaddingLeft
        y -= view.totalPaddingTop
        x += view.scrollX
        y += view.scrollY
        val layout: Layout = view.layout
        val line: Int = layout.getLineForVertical(y)
        val off: Float = x.toFloat()

        try {
            var off2: Int = layout.getOffsetForHorizontal(line, off) //依据触摸的x坐标,获得文字的索引位置

            // Touches beyond the text's left or right end become offset -1, so blank space beside
            // a short line does not match its nearest character.
            if (off < layout.getLineLeft(line) || off > layout.getLineRight(line)) {
                off2 = -1
            }

            val links: Array<ClickableSpan> = spannable.getSpans(off2, off2, ClickableSpan::class.java) //获得赋予该文字的所有span span数组列表
            if (links.isNotEmpty()) {
                return links[0]
            }
        } catch (e: Throwable) {
            // Any lookup failure is logged and treated as no span.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Null and non-pressable spans are ignored, so pressedSpan can be passed without a check.
     */
    fun setSpanPressed(span: ClickableSpan?, pressed: Boolean) {
        if (span is PressableSpan) {
            span.setPressed(pressed)
        }
    }

    fun setViewPressed(view: TextView, pressed: Boolean) {
        if (view is PressableView) {
            view.setLinkPressed(pressed)
        }
    }
}
