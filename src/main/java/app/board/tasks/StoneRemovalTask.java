/*
 * Runnable that removes every stone of the given chains from the controller's BoardView,
 * optionally animated, and then plays a capture sound unless silent is set.
 */
package app.board.tasks;

import cn.garlavik.lib.go.board.BoardView;

import game.go.Chain;

import java.util.HashSet;

public final class StoneRemovalTask implements Runnable {
    public final boolean animate;
    public final boolean silent;
    public final HashSet chains;
    public final BoardController controller;

    public StoneRemovalTask(BoardController boardController, HashSet chains, boolean animate, boolean silent) {
        this.controller = boardController;
        this.chains = chains;
        this.animate = animate;
        this.silent = silent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BoardView target = (BoardView) this.controller.target;
        int stoneCount = 0;
        for (Chain chain : (HashSet<Chain>) this.chains) {
            target.removeStones(chain.stones.iterator(), this.animate);
            stoneCount += chain.stones.size();
        }
        // No sound plays when nothing was removed. A total of 1 or 2 stones uses one theme value
        // and 3 or more uses another; for example, chains of 1 and 2 stones give 3.
        if (stoneCount > 0 && !this.silent) {
            if (stoneCount <= 2) {
                BoardController.showToast(this.controller, target.getGoTheme().d.b);
            } else {
                BoardController.showToast(this.controller, target.getGoTheme().d.c);
            }
        }
    }
}
