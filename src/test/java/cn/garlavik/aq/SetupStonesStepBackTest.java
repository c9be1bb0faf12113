package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import game.go.Intersection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Stepping back over a node that adds setup stones takes them off the board the rules play on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SetupStonesStepBackTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** J11: back before a black setup stone beside a white stone, Black's move on the white stone's other liberty takes nothing. */
    @Test
    public void aStoneNextToATakenBackSetupStoneKeepsThatLiberty() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[aa];AB[ba])");
        GameActivity game = controller.get();
        GameController facade = game.gameFacade;
        game.findViewById(R.id.last).performClick();
        TestDevice.idle();
        facade.undo(); // back to White's corner stone: the setup stone at (1, 0) is gone
        TestDevice.play(game, 0, 1); // Black at (0, 1): the corner stone still has (1, 0) free
        assertEquals("ab", facade.gameState.whitePlayer.getMoveValue());
        assertEquals(-1, facade.gameState.board.colorAt(new Intersection(0, 0)));
    }
}
