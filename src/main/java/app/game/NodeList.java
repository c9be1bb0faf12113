/*
 * An untyped ArrayList with default and capacity constructors plus a size check.
 */
package app.game;

import java.util.ArrayList;

public final class NodeList extends ArrayList {
    public NodeList() {
    }

    public NodeList(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean isSizeNegative() {
        return size() < 0;
    }
}
