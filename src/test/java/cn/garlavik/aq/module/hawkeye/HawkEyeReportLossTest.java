package cn.garlavik.aq.module.hawkeye;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.hawkeye2.SlipMoves;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J57: the report's average losses, from the win rates the analysis stored on each position. */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeReportLossTest {

    /** One candidate as a run stores it, its win rate and lead seen by the side to move. */
    private static String best(String move, String winrate, String lead) {
        return "info move " + move + " visits 50 utility 0.1 winrate " + winrate + " scoreMean " + lead
                + " scoreStdev 10 scoreLead " + lead + " prior 0.1 lcb 0.4 order 0 pv " + move;
    }

    @Test
    public void playingTheEngineBestWithoutChangeLosesNothing() throws Exception {
        TestDevice.prepare();
        // Each move is the engine's first choice, and the next position keeps the same balance
        // (55% and 1.5 points for black, so 45% and -1.5 for white to move).
        String overview = overview("(;GM[1]FF[4]SZ[19]KM[7.5]PB[Black]PW[White]"
                + "AQ[" + best("Q16", "0.55", "1.5") + "]"
                + ";B[pd]AQ[" + best("D4", "0.45", "-1.5") + "]"
                + ";W[dp]AQ[" + best("Q4", "0.55", "1.5") + "]"
                + ";B[pp]AQ[" + best("D16", "0.45", "-1.5") + "])");

        // The overview shows these averages (the sum of the differences negated, per move).
        assertEquals(overview, 0f, SlipMoves.slipState.blackAvgValueLoss, 0.001f);
        assertEquals(overview, 0f, SlipMoves.slipState.whiteAvgValueLoss, 0.001f);
    }

    /** J57: white playing the engine's second choice, 2 points of lead behind its first, loses 2 points a move. */
    @Test
    public void aSecondChoiceLosesTheLeadBetweenTheTwo() throws Exception {
        TestDevice.prepare();
        // White's candidates as the engine lists them, its first choice first; white plays the second, D16.
        String overview = overview("(;GM[1]FF[4]SZ[19]KM[7.5]PB[Black]PW[White]AQ[" + best("Q16", "0.55", "1.5") + "]"
                + ";B[pd]AQ[" + best("D4", "0.5", "2.0") + " " + best("D16", "0.4", "0.0") + "];W[dd])");
        assertEquals(overview, 2f, SlipMoves.slipState.whiteAvgAreaLoss, 0.001f);
    }

    /** The overview of the report on the record, as the task list's open button shows it. */
    private static String overview(String record) throws Exception {
        File analysed = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "analysed.sgf");
        Files.write(analysed.toPath(), record.getBytes("UTF-8"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HawkEyeReportActivity.class)
                .putExtra("KEY_PATH", analysed.getAbsolutePath());
        HawkEyeReportActivity report = Robolectric.buildActivity(HawkEyeReportActivity.class, open).setup().get();
        TestDevice.waitFor("the overview", () -> report.segmentOfOverview.overviewText.getText().length() > 0);
        return report.segmentOfOverview.overviewText.getText().toString();
    }
}
