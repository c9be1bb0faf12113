package app.listener;

/**
 * Told how a played game ended: by resignation of a colour (1 black, -1 white), or counted, with
 * the colour that lost and the score.
 */
public interface SearchResultListener {
    void onResign(byte color);

    void onGameOver(byte color, float score);
}
