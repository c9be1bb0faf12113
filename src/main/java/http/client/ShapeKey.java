/*
 * Wraps a header name so that equality and hash use its Locale.ROOT lower-case form, while
 * toString gives the name as written.
 */
package http.client;

import java.util.Locale;

/** A header name; names compare without regard to case. */
public final class ShapeKey {
    public final String name;

    public ShapeKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShapeKey && ((ShapeKey) o).name.toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public int hashCode() {
        // Uses the same lower-casing as equals, so "Content-Type" and "content-type" land in one
        // bucket and match.
        return name.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
