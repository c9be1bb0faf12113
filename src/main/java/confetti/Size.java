/*
 * An immutable confetti particle size that pairs a size in dp with a mass and compares by value.
 */
package confetti;

public final class Size {
    public final int sizeInDp;
    public final float mass;

    public Size(int i, float f) {
        this.sizeInDp = i;
        this.mass = f;
        // A zero mass makes construction fail with IllegalArgumentException. Negative masses pass
        // the check.
        if (f == 0.0f) {
            String stringBuilder = "mass=" + f + " must be != 0";
            throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return this.sizeInDp == size.sizeInDp && Float.compare(this.mass, size.mass) == 0;
    }

    public final int hashCode() {
        // floatToIntBits agrees with the Float.compare used in equals, so 0.0f and -0.0f differ in
        // both.
        return Float.floatToIntBits(this.mass) + this.sizeInDp * 31;
    }

    public final String toString() {
        return "Size(sizeInDp=" + this.sizeInDp + ", mass=" + this.mass + ")";
    }
}
