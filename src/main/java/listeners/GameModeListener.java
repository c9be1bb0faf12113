package listeners;

/**
 * Told when the session switches mode: 0 analysis (review), 1 play.
 */
public interface GameModeListener {
    void onGameModeChanged(int mode);
}
