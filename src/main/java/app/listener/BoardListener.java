package app.listener;

import app.game.SgfGame;
import app.game.SgfNode2;

/**
 * Told about the game tree a controller shows: a game loaded, a message (comment) to show, the
 * analysis switching on or off, the current node. getNode lets the listener resolve a move number
 * to a node of its own tree; null means it has none. onTurnChanged: the side to move changed (1 black,
 * -1 white).
 */
public interface BoardListener {
    void onGameLoaded(SgfGame game);

    void onMessage(String message);

    void onAnalyseChanged(boolean analysing);

    SgfNode2 getNode(int moveNumber);

    void onNodeChanged(SgfNode2 node);

    void onTurnChanged(byte color);
}
