/*
 * Mutable holder for a boxed long, with equality and hash following the value. The no-arg
 * constructor starts at zero, while the int constructor ignores its argument and leaves the value
 * null.
 */
package game.go;

import java.io.Serializable;
import java.util.Objects;

public final class Counter implements Serializable {
    public Counter() {
        value = 0L;
    }

    public Counter(int unused) {}

    /**
     * volatile makes each write visible to other threads, but changing the boxed value is still a
     * separate read and write.
     */
    public volatile Long value;

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Counter)) return false;
        final Counter counter = (Counter) o;
        return Objects.equals(value, counter.value);
    }

    @Override public int hashCode() {
        return value.hashCode();
    }

    @Override public String toString() {
        return String.valueOf(value);
    }
}
