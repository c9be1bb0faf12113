/*
 * Runnable posted by BoardController that updates the BoardView from a list. Kind 0 sets
 * forecasts, kind 1 places stones, and any other kind removes them; placing and removing are not
 * animated.
 */
package app.board.tasks;

import android.util.Pair;

import cn.garlavik.lib.go.board.BoardView;

import game.go.Intersection;

import java.util.ArrayList;

public final class ForecastTask implements Runnable {
    public final int kind;
    public final ArrayList items;
    public final BoardController controller;

    public ForecastTask(BoardController boardController, ArrayList items, int kind) {
        this.kind = kind;
        this.controller = boardController;
        this.items = items;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BoardView target = (BoardView) this.controller.target;
                // When the controller's flag is off, forecasts are cleared by passing null.
                if (this.controller.connected) {
                    ArrayList list = new ArrayList();
                    for (Pair pair : (ArrayList<Pair>) this.items) {
                        // Each item is a Pair of an Intersection and a Float, and the Float
                        // becomes true when it is below -resultCode/100. With resultCode 15, -0.2
                        // gives true and -0.1 gives false. The int is negated before the float
                        // division, so the threshold keeps hundredth precision.
                        list.add(new Pair((Intersection) pair.first, Boolean.valueOf(((Float) pair.second).floatValue() < (-this.controller.resultCode) / 100.0f)));
                    }
                    target.setForecasts(list);
                } else {
                    target.setForecasts(null);
                }
                break;
            case 1:
                ((BoardView) this.controller.target).placeStones(this.items.iterator(), false);
                break;
            default:
                BoardView target2 = (BoardView) this.controller.target;
                target2.removeStones(this.items.iterator(), false);
                break;
        }
    }
}
