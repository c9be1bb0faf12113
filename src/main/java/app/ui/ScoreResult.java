package app.ui;

/**
 * A counted score, from ScoreManager.scoreGame. The three numbers are black's lead under each
 * rule set (negative when white leads, komi included): blackScore under Chinese area counting
 * (halved), whiteScore under Japanese territory counting, komi under stone-scoring (group tax,
 * halved). resultText is the result under the game's rule, detailsText the areas behind it.
 * aliveMap is false on the points of dead chains; terrainMap is +Float.MAX_VALUE on black and
 * -Float.MAX_VALUE on white territory, 0 elsewhere.
 */
public final class ScoreResult {
    public final float blackScore;
    public final float whiteScore;
    public final float komi;
    public final String resultText;
    public final String detailsText;
    public final boolean[] aliveMap;
    public final float[] terrainMap;

    public ScoreResult(float blackScore, float whiteScore, float komi, String resultText, String detailsText, boolean[] aliveMap, float[] terrainMap) {
        this.blackScore = blackScore;
        this.whiteScore = whiteScore;
        this.komi = komi;
        this.resultText = resultText;
        this.detailsText = detailsText;
        this.aliveMap = aliveMap;
        this.terrainMap = terrainMap;
    }
}
