/*
 * HashMap from header name to its values whose get returns an empty list instead of null; three
 * static tables keyed by ShapeKey mark headers as single-valued, give a join separator, or mark
 * them multi-valued.
 */
package http.client;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Request or response headers: each name holds its values; a missing name holds none. */
public class ShapePath extends HashMap<String, Collection<String>> {
    public static final Map<ShapeKey, Boolean> singleValued = new HashMap<>();
    public static final Map<ShapeKey, String> separators = new HashMap<>();
    public static final Map<ShapeKey, Boolean> multiValued = new HashMap<>();

    static {
        for (String name : new String[]{"Age", "Content-Encoding", "Content-Length", "Content-Location",
                "Content-Type", "Expect", "Expires", "Location", "User-Agent"}) {
            singleValued.put(new ShapeKey(name), true);
        }
        // Set-Cookie is marked false here and is listed as multi-valued below.
        singleValued.put(new ShapeKey("Set-Cookie"), false);
        separators.put(new ShapeKey("Cookie"), "; ");
        multiValued.put(new ShapeKey("Set-Cookie"), true);
    }

    @Override
    public Collection<String> get(Object key) {
        Collection<String> values = super.get(key);
        // A stored null also reads as empty; the returned empty list is immutable, so values
        // cannot be added through it.
        return values == null ? Collections.<String>emptyList() : values;
    }
}
