/*
 * Serializable pair of a number and a text; toString joins them with a colon, e.g. 1 and "failed"
 * give "1:failed".
 */
package app.gtp;

import java.io.Serializable;

public final class IndexedText implements Serializable {
    public final int number;
    public final String text;

    public IndexedText(int i, String str) {
        this.number = i;
        this.text = str;
    }

    @Override
    public final String toString() {
        return "" + number + ":" + text;
    }
}
