/*
 * Runs presenter refresh work: mode 0 refreshes the branch editor views, and any other mode starts
 * an engine search when auto-play is on.
 */
package app.board2;

import cn.garlavik.aq.core.GameController;

// Class: app.board2.RefreshRunnable
// Interfaces: 1 (Runnable)
public final class RefreshRunnable implements Runnable {
    public final CynoNexPresenter owner;
    public final int mode;

    public RefreshRunnable(CynoNexPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((GameController) this.owner.getData()).branchEditor.refreshViews();
                return;
            default: {
                CynoNexPresenter presenter = this.owner;
                // A search starts only at a node with no children, so auto-play does not search
                // where a following move already exists.
                if (presenter.autoPlaying && !((GameController) presenter.getData()).gameState.getCurrentNode().hasChild()) {
                    presenter.game.engineController.startSearch();
                }
                return;
            }
        }
    }
}
