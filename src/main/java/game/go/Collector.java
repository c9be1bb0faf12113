/*
 * Callback that adds what one neighboring point contributes into a set, using a caller-supplied
 * extra value.
 */
package game.go;

import java.util.LinkedHashSet;

public interface Collector {
    void collect(LinkedHashSet set, Intersection neighbor, Object other);
}
