/*
 * Robolectric tests of two analysis parsers. KataOutputParser turns text info lines into
 * LeelaAnalyseMove candidates. LeelaOutputParser turns JSON reports into lists of candidates keyed
 * by turn number. The text tests call start before parse, because lines that arrive earlier are
 * ignored. The JSON test sets state to 1 itself and checks that an error reply brings it back to
 * 0.
 */
package analyser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: both analysis formats into candidates (win rate, lead, visits, PV, ownership). */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void kataAnalyzeLinesWithOwnership() {
        KataOutputParser parser = new KataOutputParser();
        parser.parse("info move D4 visits 9 winrate 0.6");
        assertTrue("lines count only after start", parser.moves.isEmpty());
        // start fixes the side to move, -1 here, and each later candidate carries that value as
        // mColor.
        parser.start((byte) -1);
        // Three candidates arrive in one string: D4 has a single visit and an lcb of 0, and the
        // ownership values follow C3's pv.
        parser.parse("info move Q16 visits 120 utility 0.1 winrate 0.56 scoreMean 1.2 scoreStdev 10 scoreLead 1.5"
                + " prior 0.2 lcb 0.55 order 0 pv Q16 D4 info move D4 visits 1 winrate 0.5 prior 0.1 lcb 0 order 1 pv D4"
                + " info move C3 visits 30 winrate 0.4 scoreLead -2 prior 0.05 lcb 0.38 order 2 pv C3 ownership 0.5 -0.25 0 1");
        assertEquals(2, parser.moves.size()); // one visit and no lcb: dropped
        LeelaAnalyseMove best = (LeelaAnalyseMove) parser.moves.get(0);
        assertEquals("Q16", best.mCoordinate);
        assertEquals(120, best.mPlayouts);
        assertEquals(0.56f, best.mValue, 1e-6);
        // mAreas takes scoreLead, not scoreMean: 1.5 rather than 1.2.
        assertEquals(1.5f, best.mAreas, 1e-6);
        assertEquals(0.55f, best.mLcb, 1e-6);
        // order counts from 0 in the output but from 1 in mOrder.
        assertEquals(1, best.mOrder);
        assertEquals(-1, best.mColor);
        assertArrayEquals(new String[] {"Q16", "D4"}, best.mVariations);
        assertArrayEquals(new String[] {"0.5", "-0.25", "0", "1"}, parser.ownership);
        // the ownership list ends the last candidate's PV
        assertArrayEquals(new String[] {"C3"}, ((LeelaAnalyseMove) parser.moves.get(1)).mVariations);
    }

    @Test
    public void lzAnalyzeIntegersAreTenThousandths() {
        KataOutputParser parser = new KataOutputParser();
        parser.start((byte) 1);
        // Winrate 5617 and prior 1234 are whole numbers, read as ten-thousandths: 5617 / 10000 =
        // 0.5617.
        parser.parse("info move R4 visits 512 winrate 5617 prior 1234 lcb 5500 order 0 pv R4 C16");
        LeelaAnalyseMove move = (LeelaAnalyseMove) parser.moves.get(0);
        assertEquals(0.5617f, move.mValue, 1e-6);
        assertEquals(0.1234f, move.mPolicy, 1e-6);
        // The display string shows the winrate as a percentage with two decimals, then the lead
        // (none given, so 0.0), then the visits.
        assertEquals("R4 (56.17% 0.0 512)", move.toDisplayString());
    }

    @Test
    public void analysisJsonIsStoredByTurn() {
        LeelaOutputParser parser = new LeelaOutputParser();
        parser.state = 1;
        parser.parse("{\"id\":\"analyse\",\"turnNumber\":3,\"isDuringSearch\":false,\"moveInfos\":[{\"move\":\"Q4\",\"visits\":40,"
                + "\"winrate\":0.45,\"scoreLead\":-1.5,\"prior\":0.3,\"scoreStdev\":12,\"utility\":-0.1,\"lcb\":0.4,\"order\":0,"
                + "\"pv\":[\"Q4\",\"R3\"]}],\"rootInfo\":{\"currentPlayer\":\"W\"}}");
        // Candidates are filed under the report's turnNumber, 3 here, not in the order they
        // arrive.
        ArrayList moves = (ArrayList) parser.movesByNumber.get(3);
        LeelaAnalyseMove move = (LeelaAnalyseMove) moves.get(0);
        assertEquals("Q4", move.mCoordinate);
        assertEquals(40, move.mPlayouts);
        assertEquals(-1.5f, move.mAreas, 1e-6);
        // currentPlayer W maps to colour -1, the same value the start byte gives in the text
        // format.
        assertEquals(-1, move.mColor);
        assertArrayEquals(new String[] {"Q4", "R3"}, move.mVariations);
        // black to move: the candidates are black's
        parser.parse("{\"id\":\"analyse\",\"turnNumber\":4,\"isDuringSearch\":false,\"moveInfos\":[{\"move\":\"R3\","
                + "\"visits\":40,\"winrate\":0.55,\"order\":0}],\"rootInfo\":{\"currentPlayer\":\"B\"}}");
        assertEquals(1, ((LeelaAnalyseMove) ((ArrayList) parser.movesByNumber.get(4)).get(0)).mColor);
        // a report during the search is not stored: only the final one is the turn's analysis
        parser.parse("{\"id\":\"analyse\",\"turnNumber\":5,\"isDuringSearch\":true,\"moveInfos\":[{\"move\":\"C3\","
                + "\"visits\":2,\"winrate\":0.5,\"order\":0}],\"rootInfo\":{\"currentPlayer\":\"W\"}}");
        assertEquals(null, parser.movesByNumber.get(5));
        parser.parse("{\"error\":\"illegal move\"}");
        assertEquals(0, parser.state);
    }
}
