package game.go;

import java.util.HashMap;
import java.util.List;

/**
 * The opening book of one board size: for each position hash, the book moves known from it.
 */
public final class HistoryIndex {
    public final int boardSize;
    // Position hash to its book moves, filled by readGameRecord.
    public final HashMap<Long, List<OpeningEntry>> entries;

    public HistoryIndex(int boardSize) {
        this.boardSize = boardSize;
        this.entries = new HashMap<>();
    }
}
