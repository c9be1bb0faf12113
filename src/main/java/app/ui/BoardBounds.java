/*
 * Holds a mutable rectangle of four int edges plus a collapsed flag, with value equality, hashing
 * and a text form that drops the right and bottom edges when collapsed.
 */
package app.ui;

public final class BoardBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean collapsed;

    public BoardBounds(final int n, final int n2, final int n3, final int n4, final boolean b) {
        this.left = n;
        this.top = n2;
        this.right = n3;
        this.bottom = n4;
        this.collapsed = b;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BoardBounds)) {
            return false;
        }
        final BoardBounds other = (BoardBounds) o;
        return this.left == other.left && this.top == other.top && this.right == other.right && this.bottom == other.bottom && this.collapsed == other.collapsed;
    }

    @Override
    public final int hashCode() {
        // Folds the four edges with multiplier 31, then adds 1231 when collapsed or 1237
        // otherwise, so equal instances hash alike; for example, all edges zero and collapsed
        // gives 1231.
        return (((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom) * 31 + (this.collapsed ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return this.collapsed ? (this.left + ", " + this.top) : (this.left + ", " + this.top + ", " + this.right + ", " + this.bottom);
    }
}
