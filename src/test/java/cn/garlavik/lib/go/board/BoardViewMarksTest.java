package cn.garlavik.lib.go.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import game.go.Game;
import game.go.Intersection;
import game.go.Stone;
import icons.IconLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.util.Collections;
import java.util.HashSet;

/** J20/J36: the SGF marks drawn on the board (LB labels are IconLibrary type 0, as the record reader makes them). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardViewMarksTest {

    private static Bitmap draw(BoardView board) {
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aLabelOnAnEmptyPointHidesTheGridLinesUnderIt() {
        BoardView board = new BoardView(RuntimeEnvironment.getApplication());
        board.setDrawCoordinateStyle(BoardView.COORDINATE_NONE);
        board.addMarker(new IconLibrary("A"), new Intersection(9, 9));
        Bitmap bitmap = draw(board);
        float step = board.squareSize * 0.25f;
        float cx = board.offset + 9 * board.squareSize;
        int x = Math.round(cx + step);
        int y = Math.round(cx);
        int plain = bitmap.getPixel(x, Math.round(cx + step)); // off the lines, beside the label
        // The row line through the labelled point, beside the letter: board colour, not a line.
        assertEquals(Integer.toHexString(plain), Integer.toHexString(bitmap.getPixel(x, y)));
        assertEquals(Integer.toHexString(plain), Integer.toHexString(bitmap.getPixel(x, y - 1)));
    }

    @Test
    public void theLastStoneIsDrawnWithoutACrossAfterTheGameListsItsStones() {
        // Game.getStones (run before a count or a question to the engine) flags the last played stone.
        Game game = new Game(7.5f, 19, 0);
        Stone last = new Stone();
        last.intersection = new Intersection(9, 9);
        last.color = 1;
        game.placeStone(last, new HashSet<>());
        BoardView board = new BoardView(RuntimeEnvironment.getApplication());
        board.setDrawCoordinateStyle(BoardView.COORDINATE_NONE);
        board.addStone(last);
        game.getStones();
        Bitmap bitmap = draw(board);
        float c = board.offset + 9 * board.squareSize;
        int quarter = Math.round(board.squareSize * 0.12f);
        int x = Math.round(c);
        // On the diagonal a cross would take, and beside it: the same stone colour.
        assertEquals(Integer.toHexString(bitmap.getPixel(x + quarter, x)), Integer.toHexString(bitmap.getPixel(x + quarter, x + quarter)));
    }

    /** J10: the last move's number is drawn in the marker colour (red), the others' in the stone's opposite colour. */
    @Test
    public void theLastMovesNumberIsRed() {
        BoardView board = new BoardView(RuntimeEnvironment.getApplication());
        board.setDrawCoordinateStyle(BoardView.COORDINATE_NONE);
        board.setDrawNumberStyle(BoardView.NUMBER_ALL);
        Stone last = new Stone();
        last.intersection = new Intersection(9, 9);
        last.color = 1;
        last.displayNumber = 8;
        board.addStone(last);
        board.setHighlightStone(last);
        Bitmap bitmap = draw(board);
        int c = Math.round(board.offset + 9 * board.squareSize);
        int r = Math.round(board.squareSize / 2);
        int red = 0;
        for (int x = c - r; x < c + r; x++) {
            for (int y = c - r; y < c + r; y++) {
                int p = bitmap.getPixel(x, y);
                if (Color.red(p) > 180 && Color.green(p) < 80 && Color.blue(p) < 80) red++;
            }
        }
        assertTrue("red pixels of the number: " + red, red > 10);
    }

    /** J36: with "show every candidate's figures" on, the second candidate shows its win rate and visits, not just its rank. */
    @Test
    public void theSettingShowsTheFiguresOfEveryCandidate() {
        BoardView board = new BoardView(RuntimeEnvironment.getApplication());
        board.setDrawCoordinateStyle(BoardView.COORDINATE_NONE);
        LeelaAnalyseMove second = new LeelaAnalyseMove();
        second.mCoordinate = "K10";
        second.mOrder = 2;
        second.mValue = 0.456f;
        second.mPlayouts = 1234;
        board.setGuides(Collections.singletonList(second));
        Bitmap rankOnly = draw(board);
        // J36: the touched candidate is drawn emphasised (a stronger disc) even with the setting off.
        board.setHighlightIntersection(new Intersection(9, 9));
        float c = board.offset + 9 * board.squareSize;
        int x = Math.round(c + board.squareSize * 0.3f), y = Math.round(c - board.squareSize * 0.3f);
        assertNotEquals(rankOnly.getPixel(x, y), draw(board).getPixel(x, y));
        board.setHighlightIntersection(null);
        board.setDisplayMultiple1On(true);
        assertFalse(rankOnly.sameAs(draw(board)));
    }
}
