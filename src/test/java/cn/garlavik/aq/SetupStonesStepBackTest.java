package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.board.BoardView;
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

    /** A finger down and up on the view's point (x, y). */
    private static void tap(BoardView board, int x, int y) {
        float px = board.offset + board.squareSize * x;
        float py = board.offset + board.squareSize * y;
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, px, py, 0));
        TestDevice.idle();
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
        BoardView board = game.findViewById(R.id.board);
        tap(board, 0, 1);
        tap(board, 0, 1); // Black at (0, 1): the corner stone still has (1, 0) free
        assertEquals("ab", facade.gameState.whitePlayer.getMoveValue());
        assertEquals(-1, facade.gameState.board.colorAt(new Intersection(0, 0)));
    }
}
