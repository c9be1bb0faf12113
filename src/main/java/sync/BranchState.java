// The board last seen on a live page, kept on a tracker controller, and the diff steps (Movement) that bring the live game up to date.
package sync;

import app.board.tasks.GameController;
import app.game.ui.MovementCallback;
import app.game2.Movement;
import game.go.Chain;
import game.go.Intersection;
import game.go.Stone;

import java.util.ArrayList;

public final class BranchState {
    public final int kind;
    /**
     * Flat list of all stones in the controller's chains; refreshStones rebuilds it after each
     * change, and applyRemovals checks candidates against it.
     */
    public ArrayList stones;
    public GameController controller;
    public boolean firstSync;

    public BranchState(int kind) {
        this.kind = kind;
    }

    /**
     * Plays each given stone on the controller, passing whether its color is 1, then rebuilds the
     * stone list.
     */
    public final void addHandicapStep(ArrayList currentStones) {
        for (Stone stone : (ArrayList<Stone>) currentStones) {
            controller.playMove(stone.intersection, stone.color == 1);
        }
        refreshStones();
    }

    public final void refreshStones() {
        // Cleared first, so stones captured by the moves just played drop out instead of
        // lingering.
        stones.clear();
        for (Chain chain : controller.board.chains) {
            stones.addAll(chain.stones);
        }
    }

    public static void applyAdditions(Stone lastMove, ArrayList whiteAdded, ArrayList blackAdded, BranchState state, MovementCallback callback, String summary) {
        Movement movement = new Movement();
        movement.type = 0;
        ArrayList<Stone> played = (ArrayList<Stone>) movement.playStones;
        // The page tells only its last move: the others go before it, the colours taking turns.
        ArrayList<Stone> black = new ArrayList<>(blackAdded);
        ArrayList<Stone> white = new ArrayList<>(whiteAdded);
        // The black list is tried first; if neither list holds lastMove, it counts as unknown and
        // is not played on its own.
        boolean known = lastMove != null && (black.remove(lastMove) || white.remove(lastMove));
        // Example without a known last move: black 2, white 1 gives blackTurn true, so the front
        // inserts go black, white, black and the order is B W B.
        boolean blackTurn = known ? lastMove.color != 1 : black.size() > white.size();
        if (known) {
            played.add(lastMove);
        }
        while (!black.isEmpty() || !white.isEmpty()) {
            ArrayList<Stone> from = (blackTurn && !black.isEmpty()) || white.isEmpty() ? black : white;
            // Inserting at the front builds the order backwards from the move before the last;
            // once one colour runs out, the rest come from the other.
            played.add(0, from.remove(from.size() - 1));
            blackTurn = !blackTurn;
        }
        // Played oldest first, ending with lastMove when it was known.
        for (Stone stone : played) {
            state.controller.playMove(stone.intersection, stone.color == 1);
        }
        state.refreshStones();
        callback.invoke(movement, summary);
    }

    public static void applyRemovals(ArrayList whiteRemoved, ArrayList blackRemoved, BranchState state, MovementCallback callback, String summary) {
        Movement movement = new Movement();
        movement.type = 2;
        ArrayList<Stone> all = new ArrayList<>(blackRemoved);
        all.addAll(whiteRemoved);
        ArrayList<Intersection> points = new ArrayList<>();
        for (Stone stone : all) {
            // Stones a played move captured are already gone from the tracker.
            if (state.stones.contains(stone)) {
                movement.deleteStones.add(stone);
                points.add(stone.intersection);
            }
        }
        // No stone was still on the tracker: the controller is left alone and no callback fires.
        if (points.isEmpty()) {
            return;
        }
        state.controller.removeStones(points);
        state.refreshStones();
        callback.invoke(movement, summary);
    }
}
