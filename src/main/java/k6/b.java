/*
 * Value type for an encoding name: two instances are equal exactly when their names are equal.
 */
package k6;

/** A payload encoding, named e.g. "proto" or "json". */
public final class b {
    public final String a;

    public b(String name) {
        // Rejects null up front, so equals and hashCode never meet a null name.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.a = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b && a.equals(((b) other).a);
    }

    @Override
    public int hashCode() {
        // XOR with a constant keeps equal names at equal hashes.
        return a.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + a + "\"}";
    }
}
