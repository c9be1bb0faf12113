package app.listener;

import game.go.Move;

/**
 * Told about the game being played: a move played or redone (null for none), the board cleared or
 * reset, the mode switched (operation 1 into play, 0 out of it), the side to move changed (1
 * black, -1 white), and auto play switched on or off.
 */
public interface GameListener {
    void onMovePlayed(Move move);

    void onMoveRedone(Move move);

    void onCleared();

    void onReset();

    void onModeChanged(int operation);

    void onTurnChanged(byte color);

    void onAutoPlayChanged(boolean isAuto);
}
