package listeners;

/**
 * The info bar over the board: a side's clock or counter changed (colour 1 black, -1 white, and
 * its value, -1 for none), the current move changed, the engine changed, or the game's info
 * (players, mode) changed.
 */
public interface WinrateCallbacks {
    void update(byte color, int value);

    void onMoveChanged();

    void onEngineChanged();

    void onGameInfoChanged();
}
