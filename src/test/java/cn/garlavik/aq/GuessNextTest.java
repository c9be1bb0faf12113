package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.guess.GuessNextActivity;
import cn.garlavik.aq.module.guess.ProPredictGame;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Intersection;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J60: the guess screen asks the guess server for a problem (a fixed outside host, reached without
 * proxy: here the network error is shown); on a problem the user's move is answered by the comment
 * of the matching candidate, and a move off the candidates gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessNextTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * A problem in the server's encoding (board index = row * 19 + column, 1 black, 2 white): black
     * has just played 300, white to guess; 288 is the pro's move, 174 a less likely one.
     */
    private static ProPredictGame problem() {
        return problem(2);
    }

    /** The same problem with the sides given: the other side has just played 300, this one to guess. */
    private static ProPredictGame problem(int pla) {
        int[] position = new int[361];
        position[3 * 19 + 3] = 1;
        position[3 * 19 + 15] = 2;
        position[15 * 19 + 15] = 3 - pla;
        String json = "{\"position\":" + Arrays.toString(position)
                + ",\"last_moves\":[300],\"pla\":" + pla + ",\"correct_net_moves\":[288],\"small_credit_moves\":[174]}";
        return new Gson().fromJson(json, ProPredictGame.class);
    }

    /** A finger down and up on the view at (x, y). */
    private static void tap(View view, float x, float y) throws InterruptedException {
        TestDevice.touch(view, x, y);
        idle();
    }

    /** Taps twice on the board point of a server move (the default way of placing a stone). */
    private static void play(BoardView board, int move) throws InterruptedException {
        int x = move % 19;
        int y = 18 - move / 19;
        float[] at = TestDevice.at(board, x, y);
        tap(board, at[0], at[1]);
        tap(board, at[0], at[1]);
    }

    @Test
    public void theScreenAsksTheServerAndAnswersTheGuessedMove() throws Exception {
        TestDevice.prepare();
        GuessNextActivity guess = Robolectric.buildActivity(GuessNextActivity.class).setup().get();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) idle();
        assertEquals(guess.getString(R.string.toast_error_network), ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(guess, GuessNextActivity.class).putExtra("KEY_FAVORITE_GAME", problem());
        guess = Robolectric.buildActivity(GuessNextActivity.class, intent).setup().get();
        idle();
        BoardView board = guess.findViewById(R.id.board);
        TextView comment = guess.findViewById(R.id.text);
        assertEquals(guess.getString(R.string.white_first), comment.getText().toString());
        play(board, 288);
        assertEquals(guess.getString(R.string.correct), comment.getText().toString());
        assertEquals(4, board.stones.size());
        tap(guess.findViewById(R.id.undo), 5, 5);
        play(board, 174);
        assertEquals(guess.getString(R.string.unlikely), comment.getText().toString());
        tap(guess.findViewById(R.id.undo), 5, 5);
        play(board, 180);
        assertEquals("a move off the candidates is played without a verdict", "", comment.getText().toString());
        assertEquals(4, board.stones.size());

        // Black to guess: black's move on the pro's point is answered as correct too.
        guess = Robolectric.buildActivity(GuessNextActivity.class, new Intent(intent).putExtra("KEY_FAVORITE_GAME", problem(1))).setup().get();
        idle();
        comment = guess.findViewById(R.id.text);
        assertEquals(guess.getString(R.string.black_first), comment.getText().toString());
        play(guess.findViewById(R.id.board), 288);
        assertEquals(guess.getString(R.string.correct), comment.getText().toString());
    }

    /** J60: on a problem the answer button shows the pro's move on the board, answered as correct. */
    @Test
    public void theAnswerButtonShowsTheProsMove() throws Exception {
        TestDevice.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessNextActivity.class).putExtra("KEY_FAVORITE_GAME", problem());
        GuessNextActivity guess = Robolectric.buildActivity(GuessNextActivity.class, intent).setup().get();
        idle();
        BoardView board = guess.findViewById(R.id.board);
        assertEquals(3, board.stones.size());
        tap(guess.findViewById(R.id.answer), 5, 5);
        assertEquals(4, board.stones.size());
        assertEquals("the pro's move 288", new Intersection(288 % 19, 18 - 288 / 19), guess.gameFacade.gameState.board.lastMove().stone.intersection);
        assertEquals(guess.getString(R.string.correct), ((TextView) guess.findViewById(R.id.text)).getText().toString());
    }

    /** J60: the board look and input method set in the settings while the guess screen is open apply when it comes back. */
    @Test
    public void boardOptionsSetInTheSettingsApplyOnReturn() throws Exception {
        TestDevice.prepare();
        org.robolectric.android.controller.ActivityController<GuessNextActivity> opened =
                Robolectric.buildActivity(GuessNextActivity.class).setup();
        GuessNextActivity guess = opened.get();
        idle();
        BoardView board = guess.findViewById(R.id.board);
        assertEquals(true, board.stoneShadowOn);
        assertEquals(View.GONE, guess.findViewById(R.id.ok).getVisibility());
        opened.pause().stop();
        app.prefs.PreferenceUtil.putBoolean("KEY_STONE_SHADOW", false); // as the settings' cards store them
        app.prefs.PreferenceUtil.putInt(2, "KEY_INPUT_METHOD");
        opened.restart().start().resume();
        idle();
        assertEquals(false, board.stoneShadowOn);
        assertEquals(View.VISIBLE, guess.findViewById(R.id.ok).getVisibility());
    }

    /** Holds the button down past a long press until the board shows the given number of stones, then lets go. */
    private static void hold(View button, BoardView board, int stones) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a long press
        for (int i = 0; i < 30 && board.stones.size() != stones; i++) {
            idle(); // the repeat timer steps on its own thread
        }
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** J60: with the OK-button input a touch marks the point, and OK plays the guess there. */
    @Test
    public void theOkButtonPlaysTheMarkedPoint() throws Exception {
        TestDevice.prepare();
        app.prefs.PreferenceUtil.putInt(2, "KEY_INPUT_METHOD");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessNextActivity.class)
                .putExtra("KEY_FAVORITE_GAME", problem());
        GuessNextActivity guess = Robolectric.buildActivity(GuessNextActivity.class, intent).setup().get();
        idle();
        BoardView board = guess.findViewById(R.id.board);
        float[] at = TestDevice.at(board, 288 % 19, 18 - 288 / 19);
        tap(board, at[0], at[1]);
        guess.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(4, board.stones.size());
        assertNull(board.getHighlightIntersection());
    }

    /** J60: holding "previous" keeps stepping back, holding "next" keeps stepping forward. */
    @Test
    public void holdingPreviousAndNextStepsBackAndForward() throws Exception {
        TestDevice.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessNextActivity.class)
                .putExtra("KEY_FAVORITE_GAME", problem());
        GuessNextActivity guess = Robolectric.buildActivity(GuessNextActivity.class, intent).setup().get();
        idle();
        BoardView board = guess.findViewById(R.id.board);
        play(board, 288);
        assertEquals(4, board.stones.size());
        hold(guess.findViewById(R.id.undo), board, 2);
        assertEquals("back before black's last move 300", 2, board.stones.size());
        hold(guess.findViewById(R.id.redo), board, 4);
        assertEquals("forward to the guessed move 288", 4, board.stones.size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void theAnswerAndNextProblemButtonsShowBesideTheLevel() throws Exception {
        TestDevice.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessNextActivity.class).putExtra("KEY_FAVORITE_GAME", problem());
        GuessNextActivity guess = Robolectric.buildActivity(GuessNextActivity.class, intent).setup().get();
        idle();
        for (int id : new int[] {R.id.next_level, R.id.answer, R.id.next_problem}) {
            View view = guess.findViewById(id);
            org.junit.Assert.assertTrue(guess.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(view));
        }
    }
}
