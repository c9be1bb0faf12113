/*
 * A mutable 2D float vector; addScaled changes it in place, and equals and hashCode use the
 * current x and y.
 */
package confetti;

import kotlin.jvm.internal.Intrinsics;

public final class Vector {
    public float x;
    public float y;

    public Vector(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    /**
     * Adds v scaled by f to this vector. Example: (1,2) with v=(3,4) and f=0.5 becomes (2.5,4); v
     * itself is not changed.
     */
    public final void addScaled(Vector vector, float f) {
        Intrinsics.checkNotNullParameter(vector, "v");
        this.x = vector.x * f + this.x;
        this.y = vector.y * f + this.y;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vector)) {
            return false;
        }
        Vector vector = (Vector) obj;
        return Float.compare(this.x, vector.x) == 0 && Float.compare(this.y, vector.y) == 0;
    }

    /**
     * x and y are public and mutable, so this hash changes whenever they change, for example after
     * addScaled.
     */
    public final int hashCode() {
        return Float.floatToIntBits(this.y) + Float.floatToIntBits(this.x) * 31;
    }

    public final String toString() {
        return "Vector(x=" + this.x + ", y=" + this.y + ")";
    }
}
