package cn.garlavik.aq.util.span

import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * A link inside a text, drawn in linkColor (underlined if asked) and shaded while pressed. A click
 * hands the linked text to clickCallback; by default the click does nothing.
 */
class TouchableSpan(
    private val linkColor: Int,
    private val underline: Boolean = false,
    private val clickCallback: (String) -> Unit = ClickSpan1
) : ClickableSpan(), PressableSpan {

    private var pressed = false

    override fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = underline
        // While pressed the link gets a light shade of its own color behind it.
        ds.bgColor = if (pressed) Color.argb(0x33, Color.red(linkColor), Color.green(linkColor), Color.blue(linkColor)) else Color.TRANSPARENT
    }

    override fun onClick(widget: View) {
        val text = (widget as? TextView)?.text as? Spanned
        val start = text?.getSpanStart(this) ?: -1
        val end = text?.getSpanEnd(this) ?: -1
        clickCallback(if (text != null && start >= 0 && end >= start) text.subSequence(start, end).toString() else "")
    }
}
