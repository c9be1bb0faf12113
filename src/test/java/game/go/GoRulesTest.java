package game.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board rules the game screen plays by (J10, J12, J13): capture, ko, suicide, passes and taking a move back. */
@RunWith(RobolectricTestRunner.class)
public class GoRulesTest {
    private static final int BLACK = 1;
    private static final int WHITE = -1;

    private static boolean play(Game game, int x, int y, int color) {
        Stone stone = new Stone();
        stone.intersection = new Intersection(x, y);
        stone.color = (byte) color;
        return game.placeStone(stone, new HashSet<>());
    }

    @Test
    public void surroundedStoneIsTakenAndUndoBringsItBack() {
        Game game = new Game(6.5f, 9, 0);
        assertTrue(play(game, 0, 0, WHITE));
        assertTrue(play(game, 1, 0, BLACK));
        assertTrue(play(game, 0, 1, BLACK));
        assertEquals(0, game.colorAt(new Intersection(0, 0)));
        assertEquals(1, game.prisonersOfWhite);

        game.undoMove();
        assertEquals(WHITE, game.colorAt(new Intersection(0, 0)));
        assertEquals(0, game.prisonersOfWhite);
        // The far corner has no liberty past the last lines either.
        assertTrue(play(game, 8, 8, WHITE));
        assertTrue(play(game, 7, 8, BLACK));
        assertTrue(play(game, 8, 7, BLACK));
        assertEquals(0, game.colorAt(new Intersection(8, 8)));
    }

    @Test
    public void suicideIsRefused() {
        Game game = new Game(6.5f, 9, 0);
        assertTrue(play(game, 1, 0, BLACK));
        assertTrue(play(game, 0, 1, BLACK));
        assertFalse(play(game, 0, 0, WHITE));
        assertEquals(0, game.colorAt(new Intersection(0, 0)));
    }

    @Test
    public void koCannotBeRetakenAtOnce() {
        Game game = new Game(6.5f, 9, 0);
        // Black: (1,0) (0,1) (1,2) ; White: (2,0) (3,1) (2,2) (1,1)... a ko shape around (1,1)/(2,1)
        assertTrue(play(game, 1, 0, BLACK));
        assertTrue(play(game, 2, 0, WHITE));
        assertTrue(play(game, 0, 1, BLACK));
        assertTrue(play(game, 3, 1, WHITE));
        assertTrue(play(game, 1, 2, BLACK));
        assertTrue(play(game, 2, 2, WHITE));
        assertTrue(play(game, 2, 1, BLACK));
        // White takes the black stone at (2,1) by playing (1,1), a point with no liberty of its own
        assertTrue(game.isLegalMove(new Intersection(1, 1)));
        assertTrue(play(game, 1, 1, WHITE));
        assertEquals(0, game.colorAt(new Intersection(2, 1)));
        // Black may not take back at once
        assertFalse(play(game, 2, 1, BLACK));
        assertFalse(game.isLegalMove(new Intersection(2, 1)));
    }

    @Test
    public void twoPassesAtTheStartAreBothPassed() {
        Game game = new Game(6.5f, 9, 0);
        assertTrue(play(game, -1, -1, BLACK));
        assertFalse(game.isBothPassed());
        assertTrue(play(game, -1, -1, WHITE));
        assertTrue(game.isBothPassed());
    }

    @Test
    public void takingTwoStonesLeavesNoKo() {
        Game game = new Game(6.5f, 9, 0);
        assertTrue(play(game, 1, 0, BLACK));
        assertTrue(play(game, 1, 1, WHITE));
        assertTrue(play(game, 2, 0, BLACK));
        assertTrue(play(game, 2, 1, WHITE));
        assertTrue(play(game, 0, 1, BLACK));
        assertTrue(play(game, 3, 0, WHITE));
        // White's lone stone in the corner takes two and is left with one liberty
        assertTrue(play(game, 0, 0, WHITE));
        assertEquals(2, game.prisonersOfBlack);
        // Black takes it back at once: no ko
        assertTrue(play(game, 1, 0, BLACK));
        assertEquals(0, game.colorAt(new Intersection(0, 0)));
    }
}
