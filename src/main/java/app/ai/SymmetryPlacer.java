/*
 * Copies one stone placement onto up to eight BoardCacheEntry boards in session.stones, one for
 * each symmetry of a square board: identity, left-right flip, top-bottom flip, transpose,
 * anti-transpose, two quarter turns and a half turn. Null slots are skipped. placeStone must see
 * the same boardSize as the boards for the mirrored points to line up. onUpdate is separate and
 * passes an SgfNode's "C" property to every BoardListener in session.hints.
 */
package app.ai;

import java.util.Iterator;

import game.go.BoardCacheEntry;
import cn.garlavik.aq.core.GameSession;
import app.listener.BoardListener;
import app.game.SgfNode;

public final class SymmetryPlacer {

    public final GameSession game;

    public SymmetryPlacer(GameSession game) {
        this.game = game;
    }

    public void clearAll() {
        GameSession engine = this.game;
        // Null entries are skipped, so only boards that exist are cleared.
        for (BoardCacheEntry map : engine.stones) {
            if(map != null)
                map.clear();
        }
    }

    // a point outside one of the boards clears that board and stops placing on the rest
    public void placeStone(int x, int y, int col) {
        // Any negative coordinate clears all eight boards instead of placing a stone.
        if (x < 0 || y < 0) {
            clearAll();
            return;
        }
        GameSession session = game;
        BoardCacheEntry p = session.stones[0];
        if(p != null) {
            // The limit is the smaller of the game's size and the board's own size, and the check
            // uses the unmirrored x and y. Example: boardSize 19, p.size 13 and x 15 clear this
            // board and place nothing on the boards after it.
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            p.place(x, y, col);
        }
        p = session.stones[1];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            // Left-right flip: with n = 19, the point (3, 5) goes to (15, 5).
            p.place((session.boardSize - 1) - x, y, col);
        }
        p = session.stones[2];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            // Top-bottom flip: (3, 5) goes to (3, 13).
            p.place(x, (session.boardSize - 1) - y, col);
        }
        p = session.stones[3];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            // Transpose across the main diagonal: (3, 5) goes to (5, 3).
            p.place(y, x, col);
        }
        p = session.stones[4];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            // Transpose across the anti-diagonal: (3, 5) goes to (13, 15).
            p.place((session.boardSize - 1) - y, (session.boardSize - 1) - x, col);
        }
        p = session.stones[5];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            // Quarter turn: (3, 5) goes to (13, 3).
            p.place((session.boardSize - 1) - y, x, col);
        }
        p = session.stones[6];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s) {
                p.clear();
                return;
            }
            // Half turn: (3, 5) goes to (15, 13).
            p.place((session.boardSize - 1) - x, (session.boardSize - 1) - y, col);
        }
        // The other quarter turn: (3, 5) goes to (5, 15). This last board clears itself when out
        // of range and has no later boards to skip.
        p = session.stones[7];
        if(p != null) {
            int s = Math.min(session.boardSize, p.size);
            if (x >= s || y >= s)
                p.clear();
            else
                p.place(y, (session.boardSize - 1) - x, col);
        }
    }

    public void onUpdate(SgfNode node) {
        // The node's "C" property is read once and the same string goes to every listener.
        String comment = node.getProperty("C");
        Iterator it = game.hints.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ((BoardListener) next).onMessage(comment);
        }
    }
}
