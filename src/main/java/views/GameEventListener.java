package views;

import game.go.Chain;
import game.go.Stone;

import java.util.ArrayList;

/**
 * The board as the game drives it: stones placed, removed, highlighted or marked, chains shown,
 * board marks set, and a redraw asked for.
 */
public interface GameEventListener {
    void addStones(ArrayList stones);

    void addChain(Chain chain, boolean animate);

    void showChain(Chain chain);

    void removeStone(Stone stone);

    void highlightStone(Stone stone);

    void markStone(Stone stone);

    void setMarkers(ArrayList marks);

    void redrawBoard();
}
