/* Text being rendered from markdown, with the spans set on ranges of it. */
package markdown;

import java.util.ArrayList;

public final class TextBuffer {
    public final StringBuilder builder = new StringBuilder();
    public final ArrayList<Object[]> spans = new ArrayList<>();

    public TextBuffer append(char c) {
        builder.append(c);
        return this;
    }

    /** A span may be one object or an array of them; each covers start..end. */
    public static void setSpans(TextBuffer buffer, Object span, int start, int end) {
        if (span == null) {
            return;
        }
        if (span instanceof Object[]) {
            for (Object one : (Object[]) span) {
                setSpans(buffer, one, start, end);
            }
            return;
        }
        buffer.spans.add(new Object[]{span, start, end});
    }
}
