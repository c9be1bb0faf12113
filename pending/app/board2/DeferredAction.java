/*
 * Wraps one of several presenter actions in a Runnable0 whose invoke always returns Unit.INSTANCE,
 * with mode choosing the action: 0 jumps to the game tree's current node and restarts the
 * analyser, 2 and 3 restart the game, and 1 or any other value stops auto-play. owner and mode are
 * fixed at construction.
 */
package app.board2;

import app.base.ActivityModule;
import app.callback.Runnable0;
import kotlin.Unit;
import app.game.SgfNode2;
import cn.garlavik.aq.core.GameController;

// Class: app.board2.DeferredAction
// Interfaces: 1 (Runnable0)
public final class DeferredAction implements Runnable0 {
    public final int mode;
    public final CynoNexPresenter owner;

    public DeferredAction(CynoNexPresenter ownerPresenter, int mode) {
        this.mode = mode;
        this.owner = ownerPresenter;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ActivityModule module = this.owner;
                // The current node is read first and then jumped to, so the position is applied
                // again without moving before the analyser restarts on it.
                SgfNode2 node = ((GameController) module.getData()).gameTree.currentNode;
                ((GameController) module.getData()).jumpToNode(node);
                ((GameController) module.getData()).analyser.restart();
                return Unit.INSTANCE;
            }
            case 1:
                this.owner.stopAutoPlay();
                return Unit.INSTANCE;
            case 2:
                this.owner.restartGame();
                return Unit.INSTANCE;
            case 3:
                this.owner.restartGame();
                return Unit.INSTANCE;
            default:
                this.owner.stopAutoPlay();
                return Unit.INSTANCE;
        }
    }
}
