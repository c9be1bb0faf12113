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
        assertEquals("other branch", first.getChildList().get(1).getComment());
        assertTrue(again.toSgfString().contains("AB[dd][pp]"));
        assertEquals(game.toSgfString(), again.toSgfString());
    }
}
