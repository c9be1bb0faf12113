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
        File analysed = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "steady.sgf");
        Files.write(analysed.toPath(), ("(;GM[1]FF[4]SZ[19]KM[7.5]PB[Black]PW[White]"
                + "AQ[" + best("Q16", "0.55", "1.5") + "]"
                + ";B[pd]AQ[" + best("D4", "0.45", "-1.5") + "]"
                + ";W[dp]AQ[" + best("Q4", "0.55", "1.5") + "]"
                + ";B[pp]AQ[" + best("D16", "0.45", "-1.5") + "])").getBytes("UTF-8"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HawkEyeReportActivity.class)
                .putExtra("KEY_PATH", analysed.getAbsolutePath());
        HawkEyeReportActivity report = Robolectric.buildActivity(HawkEyeReportActivity.class, open).setup().get();
        TestDevice.waitFor("the overview", () -> report.segmentOfOverview.overviewText.getText().length() > 0);

        // The overview shows these averages (the sum of the differences negated, per move).
        String overview = report.segmentOfOverview.overviewText.getText().toString();
        assertEquals(overview, 0f, SlipMoves.slipState.blackAvgValueLoss, 0.001f);
        assertEquals(overview, 0f, SlipMoves.slipState.whiteAvgValueLoss, 0.001f);
    }
}
