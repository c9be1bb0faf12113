package game.go;

/**
 * Zobrist hashing of one board orientation. table holds three random values per point, indexed
 * [value][row][col]; placing a stone of view colour 1 (black) or 2 (white) XORs its value into
 * counter, so placing the same stone again takes it off. counter starts at 0 for the empty board
 * and becomes null once the position can no longer be followed (clear), and stays null until a
 * new Counter is set. size and boardSize hold the same board size; hash is the pass value read
 * with the table.
 */
public final class BoardCacheEntry implements Cloneable {
    public final byte size;
    public final int boardSize;
    public final long hash;
    public final long[][][] table;
    public Counter counter;

    /** An entry without a table: it follows no position. */
    public BoardCacheEntry() {
        this((byte) 0, 0L, null);
    }

    public BoardCacheEntry(byte size, long hash, long[][][] table) {
        this.size = size;
        this.boardSize = size;
        this.hash = hash;
        this.table = table;
        this.counter = table != null ? new Counter() : null;
    }

    /**
     * Toggles a stone of colour 1 (black) or 2 (white) at (x, y) in the hash. Without a table or
     * a followed position nothing changes; a point outside the table (a mirrored point of a board
     * larger than it) ends the following, as a point off the board does.
     */
    public void place(int x, int y, int col) {
        final Counter current = counter;
        if (table == null || current == null || current.value == null) {
            return;
        }
        if (x >= size || y >= size) {
            clear();
            return;
        }
        current.value = current.value ^ table[col][y][x];
    }

    /** The position is no longer followed; lookups by this entry find nothing. */
    public void clear() {
        counter = null;
    }

    /** Shares the table; the counter is copied, so each clone hashes on its own. */
    @Override
    public BoardCacheEntry clone() {
        final BoardCacheEntry entry = new BoardCacheEntry(size, hash, table);
        final Counter current = counter;
        if (current == null) {
            entry.counter = null;
        } else {
            final Counter copy = new Counter(0);
            copy.value = current.value;
            entry.counter = copy;
        }
        return entry;
    }
}
