package app.listener;

import app.game.SgfNode2;

/**
 * Told when a node's analysis has been updated, so a view showing that node can redraw it.
 */
public interface BoardCallbacks {
    void onAnalysisUpdated(SgfNode2 node);
}
