/*
 * Declares the board operations that the game rules and analysis call: a Bitmap snapshot,
 * whole-board updates that take lists, single-stone and chain updates, and reports keyed by a byte
 * colour.
 */
package text.collect;

import android.graphics.Bitmap;

import game.go.Chain;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;

import icons.IconLibrary;

import java.util.ArrayList;
import java.util.List;

/** The board of a game session as the rules and the analysis update it. */
public interface AnalysisPanel {
    Bitmap captureBoard();

    void updateForecasts(ArrayList forecasts);

    void setGuides(List guides);

    void placeStones(ArrayList stones);

    void refreshBoard();

    void redrawBoard();

    void showResignDialog(byte color);

    void onBoardUpdated(Move move);

    void playMoveSound(Move move);

    void drawStones(IconLibrary icon, Intersection point);

    void highlightChain(Chain chain);

    void setStones(ArrayList stones);

    void setHighlightStone(Stone stone);

    void placeStone(Stone stone);

    void removeStone(Stone stone);

    void showChain(Chain chain, boolean animate);

    /**
     * score is a float, so fractional results can be passed.
     */
    void showResult(byte color, float score);
}
