/*
 * Passes parseSgf records in the backslash-tagged format, with header lines between \HS and \HE
 * and STO move lines between \GS and \GE, each ending in CR LF.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The line-based legacy record ("\HS" header) the app also opens (J16). */
@RunWith(RobolectricTestRunner.class)
public class LegacyRecordTest {
    @Test
    public void chineseKindIsKeptPastTheLinesThatFollowIt() {
        SgfGame game = SgfConverter.parseSgf("\\HS\r\n\\[GIBOKIND=China\\]\r\n\\[GAMEBLACKNAME=Lee\\]\r\n"
                + "\\HE\r\n\\GS\r\n\\GE\r\n");
        assertEquals("chinese", game.getRule());
        assertEquals("Lee", game.getBlackName());
    }

    @Test
    public void movesOnCrLfLinesKeepBothCoordinates() {
        SgfGame game = SgfConverter.parseSgf("\\HS\r\n\\[GAMEBLACKNAME=Lee\\]\r\n\\HE\r\n\\GS\r\n"
                + "STO 0 1 1 15 3\r\nSTO 0 2 2 3 15\r\n\\GE\r\n");
        SgfNode2 first = game.getRootNode().getFirstChild();
        // STO 0 1 1 15 3 becomes pd: the last two numbers, counted from 0, map to letters, so 15
        // gives p and 3 gives d.
        assertEquals("pd", first.getMoveValue());
        assertEquals("dp", first.getFirstChild().getMoveValue());
    }
}
