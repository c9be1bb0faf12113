package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SGF record the app opens and saves (J16, J19, J20): text -> record -> text keeps the tree. */
@RunWith(RobolectricTestRunner.class)
public class SgfRecordTest {
    private static final String RECORD =
            "(;GM[1]SZ[19]KM[6.5]PB[Black]PW[White]RE[B+R]AB[dd][pp];W[dp]C[first move]"
                    + "(;B[pd];W[qf])(;B[qd]C[other branch]))";

    @Test
    public void recordWithVariationsCommentsSetupAndInfoSurvivesARoundTrip() {
        SgfGame game = SgfConverter.parseSgf(RECORD);
        SgfGame again = SgfConverter.parseSgf(game.toSgfString());

        assertEquals("Black", again.getProperty("PB"));
        assertEquals("B+R", again.getProperty("RE"));
        SgfNode2 first = again.getRootNode().getFirstChild();
        assertEquals("first move", first.getComment());
        assertEquals(2, first.getChildCount());
        assertEquals("qf", first.getFirstChild().getFirstChild().getMoveValue()); // a branch's moves after its first
        assertEquals("other branch", first.getChildList().get(1).getComment());
        assertTrue(again.toSgfString().contains("AB[dd][pp]"));
        assertEquals(game.toSgfString(), again.toSgfString());
    }

    /** J20: a side line after a ko retake (a move equal to the line's first) still gets its row in the move tree. */
    @Test
    public void aSideLineAfterAKoRetakeGetsItsRow() {
        SgfGame game = SgfConverter.parseSgf("(;GM[1]SZ[19];B[ba];W[ca];B[ab];W[db];B[bc];W[cc];B[pd]"
                + "(;W[dp])(;W[bb];B[cb];W[pp](;B[dd];W[bb];B[qq])(;B[pq])))");
        SgfNode2 pp = game.getRootNode();
        while (!"pd".equals(pp.getProperty("B"))) pp = pp.next;
        pp = pp.getChildList().get(1).next.next;
        assertEquals("pq", pp.getChildList().get(1).getProperty("B"));
        assertTrue(pp.getChildList().get(1).row >= 0);
    }
}
