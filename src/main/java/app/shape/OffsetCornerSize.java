/*
 * Adds a fixed offset to another corner size and clamps the sum at zero. Nested offsets fold into
 * one at construction, so equality and hashing see only the innermost size and the total offset.
 */
package app.shape;

import android.graphics.RectF;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {

    public final CornerSize cornerSize;
    public final float offset;

    public OffsetCornerSize(float offset, CornerSize cornerSize) {
        // Flattens nested offsets so that only the innermost size is wrapped.
        CornerSize current = cornerSize;
        while (current instanceof OffsetCornerSize) {
            // OffsetCornerSize(2, OffsetCornerSize(3, base)) stores base with offset 5, and so
            // equals OffsetCornerSize(5, base).
            offset += ((OffsetCornerSize) current).offset;
            current = ((OffsetCornerSize) current).cornerSize;
        }
        this.cornerSize = current;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF rect) {
        // An inner size of 8 with offset -12 gives max(0, -4) = 0.
        return Math.max(0.0f, this.cornerSize.getCornerSize(rect) + this.offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize offsetCornerSize = (OffsetCornerSize) obj;
        if (this.cornerSize.equals(offsetCornerSize.cornerSize) && this.offset == offsetCornerSize.offset) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = this.cornerSize;
        objArr[1] = Float.valueOf(this.offset);
        return Arrays.hashCode(objArr);
    }
}
