/*
 * Runnable that resets the controller's BoardView: kind 0 clears its marks by passing null to
 * setMarks, and any other kind clears the whole board.
 */
package app.board.tasks;

import cn.garlavik.lib.go.board.BoardView;

public final class BoardRefreshTask implements Runnable {
    public final int kind;
    public final BoardController controller;

    /**
     * The controller must be kind 0, so that its target is a BoardView.
     */
    public BoardRefreshTask(BoardController boardController, int i) {
        this.kind = i;
        this.controller = boardController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BoardView) this.controller.target).setMarks(null);
                break;
            default:
                ((BoardView) this.controller.target).clearBoard();
                break;
        }
    }
}
