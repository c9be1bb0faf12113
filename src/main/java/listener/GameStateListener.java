package listener;

/**
 * Told when a game has been loaded or reset (0) or when the position has to be looked at afresh
 * (1).
 */
public interface GameStateListener {
    void onGameStateChanged(int state);
}
