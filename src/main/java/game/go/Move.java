/*
 * One history entry: the stone played (or a pass point), the chains it captured, and a ko point
 * that Game sets after construction when one arises. captured is held by reference. equals and
 * hashCode cover all three; captured sets compare by Chain identity, since Chain keeps Object
 * equality.
 */
package game.go;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;

public final class Move implements Serializable {

    public Intersection koPoint;
    public final Stone stone;
    public final HashSet<Chain> captured;

    public Move(final Stone stone, final HashSet<Chain> captured) {
        this.stone = stone;
        this.captured = captured;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Move)) return false;
        final Move move = (Move) o;
        return Objects.equals (stone, move.stone) && captured.equals(move.captured) && Objects.equals(koPoint, move.koPoint);
    }

    @Override
    public int hashCode() {
        int result = stone != null ? stone.hashCode() : 0;
        result = 31 * result + captured.hashCode();
        result = 31 * result + (koPoint != null ? koPoint.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "Move{" +
            "mStone=" + stone +
            ", mCaptured=" + captured +
            ", mKO=" + koPoint +
            '}';
    }
}
