package game.go;

import static org.junit.Assert.assertTrue;

import app.forecast.AppUtils;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Passing (J13) by the board rules: a pass is a move that puts no stone on the board. */
@RunWith(RobolectricTestRunner.class)
public class PassRuleTest {
    /** Plays as the branch editor does: the current colour, after the legality check. */
    private static boolean play(Game game, Intersection point) {
        if (!game.isLegalMove(point)) {
            return false;
        }
        Stone stone = new Stone();
        stone.intersection = point;
        stone.color = game.currentColor();
        return game.placeStone(stone, new HashSet<>());
    }

    @Test
    public void theOtherSideMayPassBackAndBothPassesAreSeen() {
        Game game = new Game(7.5f, 9, 0);
        assertTrue(play(game, new Intersection(2, 2)));
        assertTrue(play(game, AppUtils.invalidPoint()));
        assertTrue(play(game, AppUtils.invalidPoint()));
        assertTrue(game.isBothPassed());
    }
}
