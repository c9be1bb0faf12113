/*
 * On click, the span looks up its own start and end in the host TextView's text and hands that
 * substring to the handler.
 */
package app.span;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.callback.Handler1;

/**
 * A link inside a text: drawn in the given color and underlined; a click hands the linked text to
 * the handler.
 */
public final class UnderlineClickSpan extends ClickableSpan {
    public final int color;
    public final Handler1 onClick;

    public UnderlineClickSpan(int color, Handler1 onClick) {
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setColor(this.color);
        paint.setUnderlineText(true);
    }

    @Override
    public final void onClick(View widget) {
        // The handler gets an empty string when the widget is not a TextView holding Spanned text,
        // or when the span is no longer attached.
        String linked = "";
        if (widget instanceof TextView && ((TextView) widget).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) widget).getText();
            int start = text.getSpanStart(this);
            int end = text.getSpanEnd(this);
            // getSpanStart and getSpanEnd return -1 for a detached span. A span over "Terms" at 10
            // to 15 yields "Terms".
            if (start >= 0 && end >= start) {
                linked = text.subSequence(start, end).toString();
            }
        }
        this.onClick.invoke(linked);
    }
}
