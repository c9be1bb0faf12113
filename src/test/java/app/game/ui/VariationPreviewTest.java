package app.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.pager.ViewListPagerAdapter;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.board.BoardView;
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
 * J40: in the hold-to-preview mode, holding a candidate's row shows the position with the
 * candidate's line played on the preview board; the list is headed by its column titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VariationPreviewTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    private static void tap(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        TestDevice.idle();
    }

    /** The game screen with the record open at its first move. */
    private GameActivity atTheFirstMoveOf(String record) throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, TestDevice.agreedStart()).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        TestDevice.openRecord(controller, record);
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        return game;
    }

    /** The preview board, once the first candidate's row (below the column titles) is held with the preview setting on. */
    private static BoardView previewOfTheFirstCandidate(GameActivity game) {
        PreferenceUtil.putInt(1, "KEY_DISPLAY_VARIATION_MODE");
        RecyclerView list = variationsList(game);
        View row = list.getChildAt(1);
        tap(list, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5);
        return game.segmentOfVariation.variationBoardView;
    }

    private static RecyclerView variationsList(GameActivity game) {
        return ((View) ((ViewListPagerAdapter) game.viewPager.getAdapter()).pages.get(2)).findViewById(R.id.list);
    }

    @Test
    public void holdingARowShowsItsLineOnThePreviewBoard() throws Exception {
        // After black's Q16 the stored analysis gives white D4, then black C16, white Q4.
        File sgf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "analysed.sgf");
        Files.write(sgf.toPath(), ("(;GM[1]SZ[19];B[pd]AQ[info move D4 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv D4 C16 Q4 ])").getBytes("UTF-8"));
        Intent next = TestDevice.agreedStart();
        PreferenceUtil.putInt(2, "KEY_BOARD_COORDS_STYLE"); // board coordinates off, as the settings' last choice stores it
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        TestDevice.awaitServiceBound();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sgf)));
        TestDevice.waitFor("the record", () -> game.gameFacade.gameState.blackPlayer.root.next != null);
        tap(game.findViewById(R.id.redo), MotionEvent.ACTION_DOWN, 5, 5);
        tap(game.findViewById(R.id.redo), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1, game.segmentOfVariation.moves.items.size());

        PreferenceUtil.putInt(1, "KEY_DISPLAY_VARIATION_MODE");
        View tab = (View) ((ViewListPagerAdapter) game.viewPager.getAdapter()).pages.get(2);
        RecyclerView list = tab.findViewById(R.id.list);
        // the column titles (point, win rate, score, visits) head the list
        assertEquals("胜率", ((android.widget.TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
        View row = list.getChildAt(1); // the first candidate, below the column titles
        // its figures under them: win rate, score lead, visits
        assertEquals("D4 (56.00% 1.5 120)", ((android.widget.TextView) row).getText().toString());
        tap(list, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5);
        BoardView preview = game.segmentOfVariation.variationBoardView;
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(4, preview.stones.size());
        assertEquals(-1, preview.stones.get(new Intersection(3, 15)).color); // D4
        assertEquals(1, preview.stones.get(new Intersection(2, 3)).color); // C16
        assertEquals(-1, preview.stones.get(new Intersection(15, 15)).color); // Q4
        // the board settings reach the preview: no coordinates, and the line's moves are numbered
        java.util.Set<String> texts = new java.util.HashSet<>();
        preview.draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2", "3")), texts);
    }

    /** J40: tapping a candidate's row, below the column titles, opens that candidate's line. */
    @Test
    public void tappingARowOpensThatCandidatesLine() throws Exception {
        GameActivity game = atTheFirstMoveOf("(;GM[1]SZ[19];B[pd]AQ[info move D4 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv D4 C16"
                + " info move Q4 visits 30 utility 0.1 winrate 0.48 scoreMean 0.5 scoreStdev 10 scoreLead 0.5"
                + " prior 0.1 lcb 0.47 order 1 pv Q4 C4 ];W[dp])");
        assertEquals(2, game.segmentOfVariation.moves.items.size());
        RecyclerView list = variationsList(game);
        View row = list.getChildAt(1); // the first candidate, D4, below the column titles
        assertEquals("D4", ((android.widget.TextView) row).getText().toString().split(" ")[0]);
        try {
            row.performClick();
        } catch (LinkageError walled) {
            // opening the variation screen reports an analytics event first, which stops at the native library (README)
        }
        assertEquals("D4", cn.garlavik.aq.module.variation.VariationActivity.Companion.getInfoText().split(" ")[0]);
        // the next move has no stored analysis: its tab is empty
        SystemClock.sleep(700); // past the button's double-tap guard
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        assertEquals(0, game.segmentOfVariation.moves.items.size());
    }

    /**
     * J40: on a 9x9 game the preview board has the game's 9 lines (it kept the 19 it started with);
     * a line stored on a node without a move (a comment after black's move) starts with white.
     */
    @Test
    public void thePreviewBoardHasTheSizeOfTheGame() throws Exception {
        GameActivity game = atTheFirstMoveOf("(;GM[1]SZ[9];B[ee];C[a note]AQ[info move C3 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv C3 C7 ])");
        SystemClock.sleep(700); // past the button's double-tap guard
        TestDevice.touch(game.findViewById(R.id.redo), 5, 5);
        BoardView preview = previewOfTheFirstCandidate(game);
        assertEquals(-1, preview.stones.get(new Intersection(2, 6)).color); // C3
        assertEquals(1, preview.stones.get(new Intersection(2, 2)).color); // C7
        assertEquals(9, preview.boardSize);
    }

    /** J40: a line that captures takes the captured stone off the preview board. */
    @Test
    public void aLineThatCapturesTakesTheStoneOffThePreview() throws Exception {
        // black A9 has one liberty left, A8, which white's first move takes
        GameActivity game = atTheFirstMoveOf("(;GM[1]SZ[9]AB[aa]AW[ba];B[ee]AQ[info move A8 visits 120 utility 0.1 winrate 0.56"
                + " scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.2 lcb 0.55 order 0 pv A8 ])");
        BoardView preview = previewOfTheFirstCandidate(game);
        assertEquals(-1, preview.stones.get(new Intersection(0, 1)).color); // A8
        assertNull(preview.stones.get(new Intersection(0, 0))); // A9 captured
        assertEquals(3, preview.stones.size());
    }
}
