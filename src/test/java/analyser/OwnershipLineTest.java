package analyser;

import static org.junit.Assert.assertArrayEquals;

import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: a kata-analyze line with ownership: the ownership list ends the last candidate's PV. */
@RunWith(RobolectricTestRunner.class)
public class OwnershipLineTest {

    @Test
    public void theLastCandidatesPvStopsAtTheOwnership() {
        KataOutputParser parser = new KataOutputParser();
        parser.start((byte) 1);
        parser.parse("info move Q16 visits 50 winrate 0.55 scoreLead 1 prior 0.3 lcb 0.5 order 0 pv Q16 D4"
                + " info move D4 visits 20 winrate 0.5 scoreLead 0.5 prior 0.2 lcb 0.45 order 1 pv D4 Q16 R4"
                + " ownership 0.5 -0.25 0 1");
        LeelaAnalyseMove last = (LeelaAnalyseMove) parser.moves.get(1);
        assertArrayEquals(new String[] {"D4", "Q16", "R4"}, last.mVariations);
    }
}
