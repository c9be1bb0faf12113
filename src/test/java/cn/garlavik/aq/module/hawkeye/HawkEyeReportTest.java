package cn.garlavik.aq.module.hawkeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pager.ViewListPagerAdapter;
import app.prefs.PreferenceUtil;
import app.settings.SettingOptionListener;
import cn.garlavik.aq.module.settings.SettingsActivity;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Intersection;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J57: the report of a finished task (the file the task list's open button names) shows how close
 * each side played to the engine, and its record is saved as an SGF file.
 */
@RunWith(RobolectricTestRunner.class)
public class HawkEyeReportTest {

    /** A position's analysis as a run stores it: the engine's candidates, best first. */
    private static String candidates(String... movesAndWinrates) {
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < movesAndWinrates.length; i += 2) {
            info.append(i == 0 ? "info " : " info ").append("move ").append(movesAndWinrates[i])
                    .append(" visits 50 utility 0.1 winrate ").append(movesAndWinrates[i + 1])
                    .append(" scoreMean 1.5 scoreStdev 10 scoreLead 1.5 prior 0.1 lcb 0.4 order ").append(i / 2)
                    .append(" pv ").append(movesAndWinrates[i]);
        }
        return info.toString();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The report screen opened, as the task list's open button does, on the record written to the reports folder under the name. */
    private static HawkEyeReportActivity openReport(String name, String record) throws Exception {
        File analysed = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), name);
        Files.write(analysed.toPath(), record.getBytes("UTF-8"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HawkEyeReportActivity.class)
                .putExtra("KEY_PATH", analysed.getAbsolutePath());
        return Robolectric.buildActivity(HawkEyeReportActivity.class, open).setup().get();
    }

    /**
     * The report on an analysed game, its overview filled: black plays the engine's first choice
     * both times; white plays its second choice (D4 for Q4), the game's one slip. A side line,
     * never analysed, leaves white's move.
     */
    private static HawkEyeReportActivity analysedReport() throws Exception {
        HawkEyeReportActivity report = openReport("analysed.sgf", "(;GM[1]FF[4]SZ[19]KM[7.5]PB[Black]PW[White]RE[B+R]"
                + "AQ[" + candidates("Q16", "0.55", "D4", "0.5") + "]V[0.45]TP[100]"
                + ";B[pd]AQ[" + candidates("D4", "0.5", "D16", "0.4") + "]V[0.5]TP[100]"
                + ";W[dd]AQ[" + candidates("Q4", "0.6", "D4", "0.5") + "]V[0.4]TP[100]"
                + "(;B[dp]AQ[" + candidates("Q4", "0.5") + "]V[0.5]TP[100];C[end])(;B[cc]))");
        TestDevice.waitFor("the overview", () -> report.segmentOfOverview.overviewText.getText().length() > 0);
        return report;
    }

    @Test
    public void theReportRatesBothSidesAndItsRecordIsSaved() throws Exception {
        TestDevice.prepare();
        HawkEyeReportActivity report = analysedReport();

        String overview = report.segmentOfOverview.overviewText.getText().toString();
        assertTrue(overview, overview.contains(report.getString(R.string.black_ai_similarity, "100.0")));
        assertTrue(overview, overview.contains(report.getString(R.string.white_ai_similarity, "50.0")));
        assertTrue(overview, overview.contains(report.getString(R.string.white_avg_winrate_loss, "0.05")));
        assertEquals("Black", report.segmentOfInfoBar.blackNameView.getText().toString());
        assertEquals(2, report.segmentOfSlip.moveListView.items.size());
        // A tap on the players' bar shows the game's info: both names, komi and result.
        report.findViewById(R.id.player_layout).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("White", ((android.widget.TextView) info.findViewById(R.id.white_name)).getText().toString());
        assertEquals("7.5", ((android.widget.TextView) info.findViewById(R.id.komi)).getText().toString());
        assertEquals("B+R", ((android.widget.TextView) info.findViewById(R.id.result)).getText().toString());
        info.dismiss();
        // The similarity tab's title gives the same rates: the game ends at its main line's last move
        // (a comment node after it holds no analysis).
        assertEquals(report.getString(R.string.ai_similarity, "100.0", "50.0"), report.segmentOfSimilar.titleOfSimilar.getText().toString());

        // The save button writes the record under the name given in the save dialog.
        report.findViewById(R.id.save).performClick();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Black", ((EditText) save.findViewById(R.id.black_name)).getText().toString());
        ((EditText) save.findViewById(R.id.match_name)).setText("review");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
        assertEquals(report.getString(R.string.toast_save_success), ShadowToast.getTextOfLatestToast());
        File saved = null;
        for (File file : new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF)).listFiles()) {
            if (file.getName().endsWith(".sgf")) {
                saved = file;
            }
        }
        assertTrue(saved != null);
        SgfGame record = SgfConverter.readSgf(new FileInputStream(saved), "UTF-8");
        assertEquals("review", record.getProperty("GN"));
        // The moves and the engine's win rates are in the saved record.
        SgfNode2 last = record.root.getNext().getNext().getNext();
        assertEquals("dp", last.getProperty("B"));
        assertEquals(0.5f, last.getWinRate(), 0.001f);
    }

    @Test
    public void theSlipTabsBlackRadioListsOnlyBlacksSlips() throws Exception {
        TestDevice.prepare();
        HawkEyeReportActivity report = analysedReport(); // the one slip is white's
        java.util.List<?> whiteSlips = new java.util.ArrayList<>(app.hawkeye2.SlipMoves.slipState.whiteMistakes);
        assertTrue(!whiteSlips.isEmpty());
        report.viewPager.setCurrentItem(3, false);
        idle(1);
        // The colour radios read all, black, white: a tap on black leaves black's slips only.
        android.widget.RadioGroup colours = ((View) ((ViewListPagerAdapter) report.viewPager.getAdapter()).pages.get(3))
                .findViewById(R.id.color_filter);
        TestDevice.tapOn(colours.getChildAt(1));
        idle(1);
        for (Object slip : whiteSlips) {
            assertTrue(!report.segmentOfSlip.moveListView.items.contains(slip));
        }
        TestDevice.tapOn(colours.getChildAt(2));
        idle(1);
        assertTrue(report.segmentOfSlip.moveListView.items.containsAll(whiteSlips));
    }

    /** J57: a tap on a row of the slip tab shows the board where that slip was played. */
    @Test
    public void aTapOnASlipShowsItsMove() throws Exception {
        TestDevice.prepare();
        HawkEyeReportActivity report = analysedReport(); // the one slip is white's D4 (W[dd])
        app.hawkeye.MoveMistake slip = (app.hawkeye.MoveMistake) app.hawkeye2.SlipMoves.slipState.whiteMistakes.get(0);
        assertEquals("pd", slip.node.getProperty("B")); // the position white's slip was played in
        assertTrue(report.gameFacade.gameState.whitePlayer != slip.node);
        report.viewPager.setCurrentItem(3, false);
        idle(1);
        RecyclerView list = ((View) ((ViewListPagerAdapter) report.viewPager.getAdapter()).pages.get(3)).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        int row = report.segmentOfSlip.moveListView.headers.size() + report.segmentOfSlip.moveListView.items.indexOf(slip);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(1);
        assertTrue(report.gameFacade.gameState.whitePlayer == slip.node);
    }

    @Test
    public void holdingACandidateOfANineByNineGameShowsItsLineOnANineByNinePreview() throws Exception {
        TestDevice.prepare();
        PreferenceUtil.putInt(1, "KEY_DISPLAY_VARIATION_MODE"); // the hold-to-preview mode
        PreferenceUtil.putInt(2, "KEY_BOARD_COORDS_STYLE"); // board coordinates off, as the settings' last choice stores it
        // After black's E5 the stored analysis gives white C3, then black G7.
        HawkEyeReportActivity report = openReport("small.sgf", "(;GM[1]FF[4]SZ[9]KM[7.5];B[ee]AQ[" + candidates("C3", "0.56")
                + " G7]V[0.5]TP[100])");
        for (int i = 0; i < 60 && report.gameFacade.gameState.getGame() == null; i++) {
            idle(1);
        }
        report.gameFacade.branchEditor.advanceToNextMove();
        for (int i = 0; i < 60 && report.segmentOfVariation.nodeList.items.isEmpty(); i++) {
            idle(1);
        }
        RecyclerView list = ((View) ((ViewListPagerAdapter) report.viewPager.getAdapter()).pages.get(2)).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(1); // below the header
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        idle(1);

        BoardView preview = report.segmentOfVariation.variationBoardView;
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(9, preview.boardSize);
        assertEquals(1, preview.stones.get(new Intersection(4, 4)).color); // E5
        assertEquals(-1, preview.stones.get(new Intersection(2, 6)).color); // C3
        assertEquals(1, preview.stones.get(new Intersection(6, 2)).color); // G7
        // the board settings reach the preview: with coordinates picked off it draws none, and the line's moves are numbered
        java.util.Set<String> texts = new java.util.HashSet<>();
        preview.draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2")), texts);
    }

    @Test
    public void theReportShowsBothPlayersAndEachFilterOfItsTabsCanBePicked() throws Exception {
        TestDevice.prepare();
        HawkEyeReportActivity report = openReport("shown.sgf", "(;GM[1]FF[4]SZ[19]PB[Black]PW[White];B[pd];W[dd])");
        idle(10);
        for (int id : new int[] {R.id.black_name, R.id.black_capture, R.id.white_name, R.id.white_capture}) {
            assertTrue(report.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(report.findViewById(id)));
        }
        report.findViewById(R.id.score_panel).setVisibility(View.VISIBLE);
        idle(1);
        for (int id : new int[] {R.id.territory_estimate, R.id.counting_score, R.id.confirm_result, R.id.continue_play}) {
            assertTrue(report.getResources().getResourceEntryName(id), TestDevice.acrossTheScreen(report.findViewById(id)));
        }
        report.findViewById(R.id.score_panel).setVisibility(View.GONE);
        // The slip tab (fourth) and the similarity tab (fifth): a tap picks each filter.
        int[][] filters = {{3, R.id.by_lead}, {4, R.id.stage}, {4, R.id.first_select}};
        for (int[] filter : filters) {
            report.viewPager.setCurrentItem(filter[0], false);
            idle(1);
            android.widget.RadioButton button = report.findViewById(filter[1]);
            TestDevice.tapOn(button);
            assertTrue(report.getResources().getResourceEntryName(filter[1]), button.isChecked());
        }
    }
    /** J57: the overall similarity chart puts each move at its number in the game, a setup node between moves included. */
    @Test
    public void theOverallChartKeepsTheMoveOrderPastASetupNode() throws Exception {
        TestDevice.prepare();
        HawkEyeReportActivity report = openReport("setup.sgf", "(;GM[1]FF[4]SZ[19]KM[7.5]PB[Black]PW[White]"
                + "AQ[" + candidates("Q16", "0.55") + "]V[0.45]TP[100]"
                + ";B[pd]AQ[" + candidates("D4", "0.5") + "]V[0.5]TP[100]"
                + ";W[dd]AQ[" + candidates("Q4", "0.6") + "]V[0.4]TP[100];AB[jj]"
                + "(;B[dp]AQ[" + candidates("Q4", "0.5") + "]V[0.5]TP[100])(;B[cc]))");
        TestDevice.waitFor("the overview", () -> report.segmentOfOverview.overviewText.getText().length() > 0);
        // Each point is a position and the choice of the side to play there: the last, after B[dp], is white's at 3.
        java.util.ArrayList<com.github.mikephil.charting.data.Entry> white = report.segmentOfSimilar.chartOfSimilarOverall.whitePoints;
        assertEquals(3f, white.get(white.size() - 1).getX(), 0f);
        // A tap on that last point shows its move, not the setup node the chart's list holds before it.
        report.viewPager.setCurrentItem(4, false);
        idle(1);
        View chart = report.segmentOfSimilar.chartOfSimilarOverall;
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        TestDevice.touch(chart, chart.getWidth() * 0.9f, chart.getHeight() / 2f);
        idle(1);
        assertEquals("dp", report.gameFacade.gameState.whitePlayer.getProperty("B"));
    }

    @Test
    public void theSimilarityTabOpensOnTheOverallChartAlone() throws Exception {
        TestDevice.prepare();
        HawkEyeReportActivity report = openReport("similar.sgf", "(;GM[1]FF[4]SZ[19]PB[Black]PW[White];B[pd];W[dd])");
        idle(10);
        report.viewPager.setCurrentItem(4, false);
        idle(1);
        // The overall radio starts checked: its chart shows, the stage chart only under the stage radio.
        assertTrue(((android.widget.RadioButton) report.findViewById(R.id.overall)).isChecked());
        assertEquals(View.VISIBLE, report.segmentOfSimilar.chartOfSimilarOverall.getVisibility());
        assertEquals(View.GONE, report.segmentOfSimilar.chartOfSimilarStage.getVisibility());
        // The checked data filter is the one the charts start in (top three: not mirrored).
        assertEquals(report.segmentOfSimilar.chartOfSimilarOverall.mirrored, ((android.widget.RadioButton) report.findViewById(R.id.first_select)).isChecked());
        TestDevice.tapOn(report.findViewById(R.id.stage));
        assertEquals(View.VISIBLE, report.segmentOfSimilar.chartOfSimilarStage.getVisibility());
    }

    /** J57/J75: a heat-map style picked in the settings opened from the report applies on return: "win rate only" draws no visit counts. */
    @Test
    public void aHeatMapStylePickedInTheSettingsAppliesOnReturn() throws Exception {
        TestDevice.prepare();
        File analysed = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "style.sgf");
        Files.write(analysed.toPath(), ("(;GM[1]FF[4]SZ[9]KM[7.5]AQ[" + candidates("E5", "0.55", "D4", "0.5") + "]V[0.45]TP[100];B[ee])").getBytes("UTF-8"));
        org.robolectric.android.controller.ActivityController<HawkEyeReportActivity> opened = Robolectric.buildActivity(HawkEyeReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HawkEyeReportActivity.class).putExtra("KEY_PATH", analysed.getAbsolutePath())).setup();
        HawkEyeReportActivity report = opened.get();
        cn.garlavik.lib.go.view.HeatMapView heatMap = report.findViewById(R.id.heat_map);
        for (int i = 0; i < 60 && heatMap.highlightPosition < 0; i++) {
            idle(1);
        }
        report.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(report).getNextStartedActivity();
        opened.pause().stop();
        app.settings.BoardSettingsPage page = Robolectric.buildActivity(cn.garlavik.aq.module.settings.SettingsActivity.class, settings).setup().get().segmentOfUI;
        page.analysisPointStyleCard.performClick();
        com.afollestad.materialdialogs.MaterialDialog styles = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = styles.getView().getContentLayout().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // win rate only
        com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(styles, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
        idle(1);
        opened.restart().start().resume();
        idle(1);

        java.util.Set<String> texts = new java.util.HashSet<>();
        heatMap.draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        assertTrue(texts.toString(), texts.contains("55.0"));
        assertTrue(texts.toString(), !texts.contains("50")); // each candidate's 50 visits
    }

    /** J57/J75: a win-rate change threshold set in the settings opened from the report applies on return: a 25% swing stays unmarked under 30, and the bar fills with black's share (after black's move its stored rate is black's own). */
    @Test
    public void aWinrateThresholdSetInTheSettingsAppliesOnReturn() throws Exception {
        TestDevice.prepare();
        File analysed = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF_REPORTS), "swing.sgf");
        Files.write(analysed.toPath(), "(;GM[1]FF[4]SZ[19]KM[7.5]V[0.45]TP[100];B[pd]V[0.8]TP[100])".getBytes("UTF-8"));
        org.robolectric.android.controller.ActivityController<HawkEyeReportActivity> opened = Robolectric.buildActivity(HawkEyeReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HawkEyeReportActivity.class).putExtra("KEY_PATH", analysed.getAbsolutePath())).setup();
        HawkEyeReportActivity report = opened.get();
        for (int i = 0; i < 60 && report.gameFacade.gameState.getGame() == null; i++) {
            idle(1);
        }
        report.findViewById(R.id.settings).performClick();
        opened.pause().stop();
        // The settings' threshold input hands its text on to kind 4, which stores it.
        new SettingOptionListener(Robolectric.buildActivity(SettingsActivity.class).setup().get().segmentOfFunction, 4).invoke("30");
        opened.restart().start().resume();
        report.gameFacade.branchEditor.advanceToNextMove();
        idle(2);
        // The bar reads the start (V 0.45, no handicap) as 55%: to 80% is a 25% swing, under the threshold.
        assertEquals(80, ((ProgressBar) report.findViewById(R.id.winrate_progress)).getProgress());
        assertEquals(View.GONE, report.findViewById(R.id.winrate_progress_mask).getVisibility());
    }

    /** J57: "back to analysis" opens the report's record on the game screen at the move shown in the report. */
    @Test
    public void backToAnalysisOpensTheRecordAtTheReportsMove() throws Exception {
        org.robolectric.android.controller.ActivityController<cn.garlavik.aq.module.game.GameActivity> controller =
                Robolectric.buildActivity(cn.garlavik.aq.module.game.GameActivity.class, TestDevice.agreedStart()).setup();
        TestDevice.awaitServiceBound();
        HawkEyeReportActivity report = analysedReport();
        report.findViewById(R.id.last).performClick(); // the main line's end: the comment after black's D4
        idle(1);
        report.findViewById(R.id.down).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        Intent open = shadowOf(report).getNextStartedActivity();
        assertEquals(cn.garlavik.aq.module.game.GameActivity.class.getName(), open.getComponent().getClassName());

        controller.newIntent(open); // the game screen is the task's root and takes the intent
        cn.garlavik.aq.module.game.GameActivity game = controller.get();
        TestDevice.waitFor("the record", () -> game.gameFacade.gameState.boardSize == 19
                && game.gameFacade.gameState.blackPlayer.root.next != null);
        idle(2);
        assertEquals("end", game.gameFacade.gameState.whitePlayer.getProperty("C"));
        assertEquals(3, ((BoardView) game.findViewById(R.id.board)).stones.size());
    }
}
