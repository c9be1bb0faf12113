/*
 * Defers one call with two captured objects: run switches on kind, and kind 7 hands the second
 * object, a list, to the first, a VariationFragment, through showAnalyseMoves.
 */
package runnables;

import java.util.List;

import app.game.ui.VariationFragment;

/** A Runnable carrying two objects; kind picks what it does with them. */
public final class PairRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((VariationFragment) this.first).showAnalyseMoves((List) this.second);
                return;
            default:
                // Any other kind fails when run instead of being silently ignored.
                throw new IllegalArgumentException("PairRunnable kind " + this.kind);
        }
    }
}
