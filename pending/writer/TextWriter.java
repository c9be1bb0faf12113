/*
 * Abstract writer base: append, reset and handle do nothing unless overridden, while subclasses
 * must create state and open readers.
 */
package writer;

import state.TextState;
import text.OpenOptions;
import text.TextEvent;
import text.TextReader;
import text.TextSink;

public abstract class TextWriter {

    public void append(final CharSequence data) {
    }

    /**
     * True only for subclasses that also implement TextSink; the state argument is ignored.
     */
    public boolean accepts(final TextState state) {
        return (this instanceof TextSink);
    }

    public void reset() {
    }

    public boolean isMatching() {
        return (this instanceof TextSink);
    }

    public void handle(final TextEvent event) {
    }

    public abstract TextState createState();

    public abstract TextReader open(final OpenOptions options);
}
