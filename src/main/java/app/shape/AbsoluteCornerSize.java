/*
 * Supplies a fixed corner size that ignores the bounds it is given; two instances are equal when
 * their sizes compare equal with ==.
 */
package app.shape;

import android.graphics.RectF;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF rectF) {
        return this.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        return this.size == ((AbsoluteCornerSize) obj).size;
    }

    @Override
    public int hashCode() {
        // Hashes the boxed size through Arrays.hashCode.
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
