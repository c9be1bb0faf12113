/*
 * A board point built on android Point, whose equals and hashCode compare x and y, which lets it
 * serve as a map key. clone and copy both return a field copy made by Object.clone.
 */
package game.go;

import android.graphics.Point;

import java.io.Serializable;

public final class Intersection extends Point implements Cloneable, Serializable {
	public Intersection(final int x, final int y) {
		super(x, y);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return (Intersection) super.clone();
	}

    public Intersection copy() throws CloneNotSupportedException {
        return (Intersection) super.clone();
    }

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
