package views;

import android.graphics.Bitmap;

import game.go.Chain;
import game.go.Intersection;
import game.go.Stone;
import icons.IconLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board that shows a game's analysis: its size, marks on points, the moves waiting to be
 * played, the winrates along the game, and a bitmap of it for sharing.
 */
public interface AnalysisView extends GameEventListener {
    void setBoardSize(int size);

    void onWinrateUpdate(ArrayList winrates);

    Bitmap captureBoardBitmap();

    void setPendingMoves(List moves);

    /** The board is emptied before a position is laid out afresh. */
    void onReset();

    void addMarker(IconLibrary icon, Intersection point);

    /** A move's stone goes on the board; a pass (the point AppUtils.isNone) puts none. */
    default void beginMove(Stone stone) {
        if (!app.forecast.AppUtils.isNone(stone.intersection)) {
            addStones(new ArrayList<>(Collections.singletonList(stone)));
        }
    }

    /** A chain the move captured comes off the board. */
    default void onChainPlaced(Chain chain, boolean animate) {
        for (Stone stone : chain.stones) {
            removeStone(stone);
        }
    }

    /** The move is done: its stone (null for none) becomes the last-move mark. */
    default void endMove(Stone stone) {
        highlightStone(stone);
    }

    default void onSetupStones(ArrayList stones) {
        addStones(stones);
    }

    /** Setup stones taken off the board. */
    default void onStonesChanged(ArrayList stones) {
        for (Object stone : stones) {
            removeStone((Stone) stone);
        }
    }

    /** The marks of the node left come off; the stones stay. */
    default void clearMarkers() {
        setMarkers(null);
    }

    default void onUndo(Stone stone) {
        removeStone(stone);
    }

    /** A chain captured by an undone move goes back on the board. */
    default void onChainRestored(Chain chain) {
        addChain(chain, false);
    }
}
