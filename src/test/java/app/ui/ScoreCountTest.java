package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.go.Game;
import game.go.Intersection;
import game.go.Stone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J41 rests on the local count (ScoreManager.scoreGame) once the engine has marked the dead
 * groups: area under Chinese rules, territory under Japanese rules, dead stones counted for the
 * side whose territory holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreCountTest {

    private static void put(Game game, int color, int x, int y) {
        Stone stone = new Stone();
        stone.color = (byte) color;
        stone.intersection = new Intersection(x, y);
        game.addStone(stone);
    }

    /** 7x7: a black wall on the given column, a white wall on column 4, black to move, komi 7.5. */
    private static Game walls(int blackColumn) {
        Game game = new Game(7.5f, 7, 0);
        for (int y = 0; y < 7; y++) {
            put(game, 1, blackColumn, y);
            put(game, -1, 4, y);
        }
        return game;
    }

    @Test
    public void areaAndTerritoryCountWithTheRule() {
        // Chinese: black 7 stones + 21 points, white 7 + 14; (28 - 21 - 7.5) / 2 is white by 0.25.
        ScoreResult cn = ScoreManager.scoreGame(walls(3), "chinese", 7.5f);
        assertEquals(-0.25f, cn.blackScore, 0.0001f);
        assertEquals("白胜 0.25 子", cn.resultText);
        assertEquals("黑胜 3.5 子", ScoreManager.scoreGame(walls(3), "chinese", 0f).resultText); // no komi: 28 - 21
        assertEquals("黑方 28 子，白方 21 子", cn.detailsText);
        // Stone-scoring: each group costs its side 2 points; one group each, so the area decides as under Chinese rules.
        assertEquals("黑方 28 子（1 块），白方 21 子（1 块）", ScoreManager.scoreGame(walls(3), "stone-scoring", 7.5f).detailsText);
        assertEquals(Float.MAX_VALUE, cn.terrainMap[0], 0f);
        assertEquals(-Float.MAX_VALUE, cn.terrainMap[6], 0f);
        assertEquals(0f, cn.terrainMap[3], 0f);
        // Japanese: territory only, 21 against 14; the even game's score is white by 0.5.
        ScoreResult jp = ScoreManager.scoreGame(walls(3), "japanese", 7.5f);
        assertEquals(-0.5f, jp.whiteScore, 0.0001f);
        assertEquals("白胜 0.5 目", jp.resultText);
        assertEquals("黑方 21 目，白方 14 目", jp.detailsText);
        // With a neutral column between the walls (7 shared points), 14 against 14 is white by the komi.
        ScoreResult shared = ScoreManager.scoreGame(walls(2), "japanese", 7.5f);
        assertEquals("黑方 14 目，白方 14 目", shared.detailsText);
        assertEquals("白胜 7.5 目", shared.resultText);
        // A black wall on the last column: the column between the walls is shared, not white's.
        assertEquals("黑方 0 目，白方 28 目", ScoreManager.scoreGame(walls(6), "japanese", 7.5f).detailsText);
        // White to move fills the first and the last of the 7 shared points: 24 against 25, white by 4.25.
        Game whiteToMove = walls(2);
        whiteToMove.colorOverride = -1;
        assertEquals("白胜 4.25 子", ScoreManager.scoreGame(whiteToMove, "chinese", 7.5f).resultText);
    }

    @Test
    public void aDeadStoneCountsForTheTerritoryAroundIt() {
        Game game = walls(3);
        put(game, -1, 0, 0);
        game.chainAt(new Intersection(0, 0)).active = false;
        ScoreResult cn = ScoreManager.scoreGame(game, "chinese", 7.5f);
        assertFalse(cn.aliveMap[0]);
        assertTrue(cn.aliveMap[1]);
        assertEquals(Float.MAX_VALUE, cn.terrainMap[0], 0f);
        assertEquals("黑方 28 子，白方 21 子", cn.detailsText);
        // Japanese: the dead stone is a prisoner on top of the point it stands on.
        assertEquals("黑方 22 目，白方 14 目", ScoreManager.scoreGame(game, "japanese", 7.5f).detailsText);
    }
}
