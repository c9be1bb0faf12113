package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.HeatMapView;
import game.go.Intersection;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J10, J11, J36: what the game screen shows while playing and stepping: the captures beside
 * each player, the move to play, the win-rate bar, the numbers on the stones, stored analysis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BoardDisplayTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    private void start() {
        Intent next = TestDevice.agreedStart();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
    }

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    /** Hands the record to the screen as a file manager does, and waits until it is read. */
    private void open(File sgf) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sgf)));
        for (int i = 0; i < 50 && game.gameFacade.gameState.blackPlayer.root.next == null; i++) {
            TestDevice.idle();
        }
    }

    private BoardView board() {
        return game.findViewById(R.id.board);
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        TestDevice.idle();
    }

    /** Tap the point twice (the default input: mark, then place). */
    private void play(int x, int y) {
        BoardView board = board();
        float px = board.offset + x * board.squareSize;
        float py = board.offset + y * board.squareSize;
        touch(board, px, py);
        touch(board, px, py);
    }

    @Test
    public void aMoveKeepsItsNumberAfterStepsBackAndForth() {
        start();
        play(3, 3);
        play(15, 15);
        play(2, 2);
        assertEquals(Integer.valueOf(3), board().moveNumbers.get(new Intersection(2, 2)));
        touch(game.findViewById(R.id.undo), 5, 5);
        touch(game.findViewById(R.id.redo), 5, 5);
        assertEquals(Integer.valueOf(3), board().moveNumbers.get(new Intersection(2, 2)));
    }

    @Test
    public void theAnalysisStoredOnANodeIsShownWhenSteppingToIt() throws Exception {
        // AQ holds the analysis line the app stores on a node (LeelaAnalyseMove.toInfoString).
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "analysed.sgf");
        Files.write(sgf.toPath(), ("(;GM[1]SZ[19];B[pd]AQ[info move D4 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv D4 Q16 ];W[dp])").getBytes("UTF-8"));
        start();
        open(sgf);
        touch(game.findViewById(R.id.redo), 5, 5);
        HeatMapView heatMap = game.findViewById(R.id.heat_map);
        assertTrue("a candidate on the heat map", heatMap.playoutMap != null);
        assertEquals(120, heatMap.playoutMap[15 * 19 + 3]); // D4
    }

    @Test
    public void theStonesAPlayerCapturedAreCountedBesideTheirName() {
        start();
        play(1, 0); // black
        play(0, 0); // white in the corner
        play(0, 1); // black takes it
        assertEquals("1", ((TextView) game.findViewById(R.id.black_capture)).getText().toString());
        assertEquals("0", ((TextView) game.findViewById(R.id.white_capture)).getText().toString());
    }

    @Test
    public void theBarNamesTheMoveToPlayAfterStepsBack() {
        start();
        play(3, 3);
        play(15, 15);
        play(2, 2);
        touch(game.findViewById(R.id.undo), 5, 5);
        assertEquals("第 3 手（黑）", ((TextView) game.findViewById(R.id.winning_bar_tip)).getText().toString());
    }

    @Test
    public void theWinrateBarShowsTheRecordsOwnWinrateAtTheStart() throws Exception {
        // The first node's properties (its analysis too) belong to the game, not to the empty root.
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rates.sgf");
        Files.write(sgf.toPath(), "(;GM[1]SZ[19]V[0.4];B[pd]V[0.7])".getBytes("UTF-8"));
        start();
        open(sgf);
        ProgressBar bar = game.findViewById(R.id.winrate_progress);
        touch(game.findViewById(R.id.redo), 5, 5);
        int atMove = bar.getProgress();
        assertTrue(atMove == 70 || atMove == 30);
        touch(game.findViewById(R.id.first), 5, 5);
        // The bar shows one side's rate: 0.7 then 0.4, or their complements 30 then 60.
        assertEquals(atMove == 70 ? 40 : 60, bar.getProgress());
    }
}
