package game.go;

import java.io.Serializable;
import java.util.Objects;

/**
 * A stone of one colour (-1 or 1, 0 for none) on one point. Equality and hash cover the point and the
 * colour, not the marked flag, so a stone keeps its place in the chains' sets when it is marked.
 */
public final class Stone implements Cloneable, Serializable {
    public Intersection intersection;
    public byte color;
    public boolean marked;
    // The SGF node's move number, the number shown on the stone (its own display number, else
    // the move number), and the node's creation sequence.
    public int moveNumber;
    public int displayNumber;
    public int sequence;

    public Intersection getPoint() {
        return intersection;
    }

    @Override
    public Stone clone() {
        try {
            final Stone stone = (Stone) super.clone();
            if (intersection != null) stone.intersection = new Intersection(intersection.x, intersection.y);
            return stone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Stone)) return false;
        final Stone stone = (Stone) o;
        return color == stone.color && Objects.equals(intersection, stone.intersection);
    }

    @Override
    public int hashCode() {
        return 31 * (intersection != null ? intersection.hashCode() : 0) + color;
    }

    @Override
    public String toString() {
        return "Stone{" + intersection + ", color=" + color + '}';
    }
}
