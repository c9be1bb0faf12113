/*
 * Parses SGF text with CR LF breaks between nodes and properties and checks the tree that parseSgf
 * builds, one case per break position.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening a record written with CR LF line breaks between properties (J16). */
@RunWith(RobolectricTestRunner.class)
public class SgfLineBreakTest {
    @Test
    public void aCommentEndingInBracketsAfterALineBreakKeepsTheVariation() {
        // The comment's parentheses sit inside brackets, so they must neither open nor close a
        // variation; the second branch W[dp] survives only if they do not.
        SgfGame game = SgfConverter.parseSgf("(;GM[1];B[pd](;W[dd]\r\nC[see (a)];B[aa])(;W[dp]))");
        SgfNode2 first = game.getRootNode().getFirstChild();
        assertEquals(2, first.getChildCount());
        SgfNode2 branch = first.getFirstChild();
        assertEquals("see (a)", branch.getComment());
        assertEquals("aa", branch.getFirstChild().getMoveValue());
        assertEquals("dp", first.getChildList().get(1).getMoveValue());
    }

    @Test
    public void aLineBreakAfterTheOpeningParenthesisKeepsTheGameInfo() {
        // A break right after the opening parenthesis must not cost the root its SZ, its PB or its
        // first move.
        SgfGame game = SgfConverter.parseSgf("(\r\n;GM[1]SZ[9]PB[Alpha]\r\n;B[ee]\r\n;W[cc])");
        assertEquals(9, game.getBoardSize());
        assertEquals("Alpha", game.getBlackName());
        assertEquals("ee", game.getRootNode().getFirstChild().getMoveValue());
    }
}
