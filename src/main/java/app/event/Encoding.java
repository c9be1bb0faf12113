/*
 * Value type naming an encoding: two instances are equal exactly when their names are equal, and a
 * null name is rejected at construction.
 */
package app.event;

public final class Encoding {
    public final String name;
    public Encoding(String str) {
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override public final int hashCode() {
        // Mixes the name's hash with the constant 1000003, so equal names always give equal
        // hashes.
        return this.name.hashCode() ^ 1000003;
    }

    @Override public final String toString() {
        return androidx.activity.result.c.o(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
