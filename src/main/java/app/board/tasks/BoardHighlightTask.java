/*
 * Runnable that applies one stone operation to the controller's BoardView on the thread it is
 * posted to. Kind 0 marks the stone; any other kind sets it as the highlighted stone, which is
 * what BoardController.highlight requests.
 */
package app.board.tasks;

import cn.garlavik.lib.go.board.BoardView;

import game.go.Stone;

public final class BoardHighlightTask implements Runnable {
    public final int kind;
    public final Stone stone;
    public final BoardController controller;

    public BoardHighlightTask(BoardController boardController, Stone stone, int i) {
        this.kind = i;
        this.controller = boardController;
        this.stone = stone;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BoardView) this.controller.target).markStone(this.stone);
                break;
            default:
                ((BoardView) this.controller.target).setHighlightStone(this.stone);
                break;
        }
    }
}
