/*
 * A move list with a cursor, index, at the current move; -1 means none. add advances the cursor
 * and appends only at the end, otherwise overwriting. E.g. with five stored moves and index 2
 * after undos, add sets slot 3 and the move in slot 4 stays stored.
 */
package game.go;

import java.util.ArrayList;

public final class MoveHistory extends ArrayList<Move> {
    public int index;

    public MoveHistory() {
        index = -1;
    }

    @Override public boolean add(final Move move) {
        this.index++;
        if (size() < this.index+1) {
            super.add(move);
        } else {
            set(this.index, move);
        }
        return true;
    }

    // only rewinds the index; stored moves are overwritten by later adds
    @Override public void clear() {
        index = -1;
    }

    public Move current() {
        return (0 <= index && index < size())
            ? get(index) : null;
    }
}
