package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An escaped backslash ("\\") right before the closing bracket of a value (J16, J19). */
@RunWith(RobolectricTestRunner.class)
public class SgfEscapeTest {
    private static final String RECORD = "(;GM[1]PB[C:\\\\];B[pd]C[path C:\\\\];W[dd])";

    @Test
    public void aCommentEndingInABackslashKeepsTheMovesAfterIt() {
        SgfNode2 first = SgfConverter.parseSgf(RECORD).getRootNode().getFirstChild();
        assertEquals("path C:\\\\", first.getComment());
        assertEquals("dd", first.getFirstChild().getMoveValue());
    }

    @Test
    public void aNameEndingInABackslashIsReadBackAsWritten() {
        SgfGame game = SgfConverter.parseSgf("(;GM[1];B[pd];W[dd])");
        game.setBlackName("C:\\");
        String saved = game.toSgfString();
        SgfGame again = SgfConverter.parseSgf(saved);
        assertEquals(saved, again.toSgfString());
        assertEquals(2, again.moveCount);
    }

    /** Several values are written back as several: a list of points, and a property the app does not know. */
    @Test
    public void aListOfValuesIsWrittenBackAsAList() {
        SgfGame game = SgfConverter.parseSgf("(;GM[1]FF[4]SZ[9];B[cc]SL[aa][bb]XX[1][2];W[gg])");
        SgfGame again = SgfConverter.parseSgf(game.toSgfString());
        assertEquals("aa][bb", again.getRootNode().getFirstChild().getProperty("SL"));
        assertEquals("1][2", again.getRootNode().getFirstChild().getProperty("XX"));
    }

    /** A bracket in a comment: read escaped without ending the value, and escaped again when written. */
    @Test
    public void aBracketInACommentIsEscaped() {
        SgfGame game = SgfConverter.parseSgf("(;GM[1];B[pd]C[see [1\\]];W[dd])");
        SgfNode2 first = game.getRootNode().getFirstChild();
        assertTrue(first.getComment(), first.getComment().endsWith("]"));
        assertEquals("dd", first.getFirstChild().getMoveValue());
        first.setComment("see [1]");
        assertTrue(game.toSgfString().contains("C[see [1\\]]"));
    }
}
