/*
 * A connected group of stones of one color together with the empty points next to it. Game adds,
 * merges and drops these as stones come and go. clone copies every stone and liberty into new
 * sets, so a cloned Game can change its chains without touching the original's.
 */
package game.go;

import java.io.Serializable;
import java.util.LinkedHashSet;

public final class Chain implements Cloneable, Serializable {
    public final byte color;
    public LinkedHashSet<Stone> stones;
    public LinkedHashSet<Intersection> liberties;
    public boolean active = true;

    public Chain(byte color) {
        this.color = color;
        stones = new LinkedHashSet<>();
        liberties = new LinkedHashSet<>();
    }

    @Override
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    public Chain clone() throws CloneNotSupportedException {
        final Chain chain = (Chain) super.clone();
        chain.stones = new LinkedHashSet<>();
        for (Stone stone : stones)
            chain.stones.add(stone.clone());
        chain.liberties = new LinkedHashSet<>();
        for (Intersection liberty : liberties)
            chain.liberties.add(liberty.copy());
        return chain;
    }

    /**
     * True only when the given point is the chain's single liberty, e.g. liberties {(3,4)} queried
     * at (3,4). Two liberties, or a different point, give false.
     */
    public boolean isAtari(Intersection liberty) {
        return liberties.size() == 1 && liberties.contains(liberty);
    }

    @Override
    public String toString() {
        return "Chain{" + hashCode() +
                " mColor=" + color +
                ", mStones=" + stones +
                ", mLiberties=" + liberties +
                '}';
    }
}
