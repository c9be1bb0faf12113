/*
 * Receives lifecycle callbacks from a FlashAnalyser run and writes each analysed node's result
 * back onto its SGF node. onData stamps the start time. Each onClose copies every filled entry of
 * the worker's per-node move table onto the matching node. While the table is smaller than
 * unanalyzedCount, it then queues the next step on the UI thread. Once the table reaches that
 * size, it averages the win rates, adds a summary comment to the game, hands the last node's moves
 * to the controller and stops the worker.
 */
package app.ui;

import android.util.SparseArray;

import analyser.AnalysisStepListener;
import analyser.FlashAnalyser;
import analyser.LeelaOutputParser;
import app.base.BaseActivity;
import app.board.tasks.FlashAnalysisCmd;
import app.client.CommonUtilsKt;
import app.game.SgfNode;
import app.gtp.GtpEngine;
import app.prefs.ResourceUtils;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AnalysisTask implements AnalysisStepListener {
    /**
     * Set by onData. The final onClose measures the time used from it, so onData must have run
     * before the run completes.
     */
    public long startTime;
    public final FlashAnalyser worker;
    /**
     * Supplies unanalyzedCount, which marks completion, and totalCount, plus sgfElements: the
     * nodes, indexed by the same keys as the worker's move table.
     */
    public final FlashAnalysisCmd heatMapHolder;
    public final BaseActivity activity;
    public final GameController analysis;
    public final Engine engine;
    public final int configIndex;
    public final GtpEngine callback;

    public AnalysisTask(FlashAnalyser worker, FlashAnalysisCmd heatMapHolder, BaseActivity activity, GameController analysis, Engine engine, int configIndex, GtpEngine callback) {
        this.worker = worker;
        this.heatMapHolder = heatMapHolder;
        this.activity = activity;
        this.analysis = analysis;
        this.engine = engine;
        this.configIndex = configIndex;
        this.callback = callback;
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void onClose() {
        LeelaOutputParser state = worker.state;

        int blackBranches = 0;
        int whiteBranches = 0;
        float black_playrate = 0.0F;
        float white_playrate = 0.0F;
        // All branches analysed: write the summary; otherwise continue with the next branch
        if (state.movesByNumber.size() == heatMapHolder.unanalyzedCount) {
            activity.runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(7, activity));
            SparseArray heatMap = state.movesByNumber;
            Intrinsics.checkNotNullExpressionValue(heatMap, "getHeatMap(...)");
            int size = heatMap.size();

            // Every node in the table is written, not only the newest one, so nodes finished by
            // earlier calls are written again with the same data.
            for (int index = 0; index < size; ++index) {
                int key = heatMap.keyAt(index);
                ArrayList moves = (ArrayList) heatMap.valueAt(index);
                if (moves != null && !moves.isEmpty()) {
                    int count = 0;
                    Iterator iterator = moves.iterator();

                    while (iterator.hasNext()) {
                        LeelaAnalyseMove move = (LeelaAnalyseMove) iterator.next();
                        // Playouts are summed over all candidate moves of the node; only the first
                        // candidate supplies the value, the colour and the area lead.
                        count += move.mPlayouts;
                    }
                    LeelaAnalyseMove move = (LeelaAnalyseMove) moves.get(0);
                    float moveValue0 = move.mValue;
                    // mValue is from the mover's side, so it is split into a black and a white
                    // share. A black first move of 0.6 adds 0.6 to black and 0.4 to white; a white
                    // one of 0.3 adds 0.7 to black and 0.3 to white. Both counters rise either
                    // way.
                    if (move.isBlack()) {
                        black_playrate += moveValue0;
                        white_playrate += 1.0F - moveValue0;
                        blackBranches += 1;
                        whiteBranches += 1;
                    } else {
                        black_playrate += 1.0F - moveValue0;
                        whiteBranches += 1;
                        blackBranches += 1;
                        white_playrate += moveValue0;
                    }
                    SgfNode node = (SgfNode) heatMapHolder.sgfElements.get(key);
                    node.setGameName(LeelaAnalyseMove.toInfoString(moves));
                    // The node stores the complement of the mover's value and the negated area
                    // lead, both taken from the other side's view.
                    node.setWinRate(1 - moveValue0);
                    node.setTurnPlayer(count);
                    node.setLead(-move.mAreas);
                }
            }
            // Turns the sums into means over the analysed branches. With the two branches above,
            // black is 1.3 / 2 = 0.65 and white is 0.7 / 2 = 0.35.
            black_playrate /= blackBranches;
            white_playrate /= whiteBranches;
            GameSession gameState = analysis.gameState;
            // The start position's analysis is on the node that holds its stones: the game, or the
            // second node when the setup stands there (BoardAnalysis.buildMoveArray).
            SgfNode start = (SgfNode) heatMapHolder.sgfElements.get(0);
            float firstPlayouts;
            // Without handicap, the stored start win rate is flipped to give black's share; with
            // handicap it is used as it stands. White's initial share is 1 minus firstPlayouts.
            if (gameState.handicap == 0) {
                firstPlayouts = 1.0F - start.getWinRate();
            } else {
                firstPlayouts = start.getWinRate();
            }
            String winrate_prev = ResourceUtils.getFormattedString(R.string.flash_init_value, CommonUtilsKt.formatFloat(firstPlayouts * 100, 2), CommonUtilsKt.formatFloat((1.0F - firstPlayouts) * 100, 2));

            String string = ResourceUtils.getFormattedString(R.string.flash_avg_value, CommonUtilsKt.formatFloat(black_playrate * 100, 2), CommonUtilsKt.formatFloat(white_playrate * 100, 2));
            // The change per side is average minus initial. An initial black 0.45 against the 0.65
            // average gives 20.00 after scaling by 100 and formatting to two places.
            float overallDelta = black_playrate - firstPlayouts;
            float overallPlayouts = white_playrate - (1 - firstPlayouts);
            String string2 = ResourceUtils.getFormattedString(R.string.flash_value_change, CommonUtilsKt.formatFloat(overallDelta * 100, 2), CommonUtilsKt.formatFloat(overallPlayouts * 100, 2));

            String string3 = ResourceUtils.getFormattedString(R.string.flash_config, engine.getName(), configIndex);
            // Milliseconds since onData, divided by 1000 and formatted with one decimal place.
            String timeDeltaStr = CommonUtilsKt.formatFloatTrimmed(((float) (System.currentTimeMillis() - startTime)) / 1000.0F, 1);
            String string4 = ResourceUtils.getFormattedString(R.string.flash_total_used_time, timeDeltaStr);
            // The summary lines are, in order: initial rates, average rates, change, engine name
            // with config index, and time used.
            String summary = (winrate_prev + "\n" + string + "\n" + string2 + "\n" + string3 + "\n" + string4).toString();
            analysis.addComment(summary);
            // The current node's turn, the last; left out when it already held its analysis.
            Object lastMoves = state.movesByNumber.get(heatMapHolder.totalCount - 1);
            if (lastMoves != null) analysis.updateAnalyseMoves((List) lastMoves);
            // Both stop calls come last, after everything has been read from the worker's state.
            worker.quit();
            worker.stopAnalysis();
        } else {
            // Not finished yet: an AdDispatchTask built with this listener and the callback is
            // posted to the UI thread. The results gathered so far are then written onto their
            // nodes as above, without averaging or a summary.
            activity.runOnUiThread(new AdDispatchTask(activity, worker, heatMapHolder, this, callback, 0));
            SparseArray heatMap = state.movesByNumber;
            Intrinsics.checkNotNullExpressionValue(heatMap, "getHeatMap(...)");
            int size = heatMap.size();

            for (int index = 0; index < size; ++index) {
                int key = heatMap.keyAt(index);
                ArrayList moves = (ArrayList) heatMap.valueAt(index);
                if (moves != null && !moves.isEmpty()) {
                    int playouts = 0;
                    Iterator iterator = moves.iterator();

                    while (iterator.hasNext()) {
                        LeelaAnalyseMove move = (LeelaAnalyseMove) iterator.next();
                        playouts += move.mPlayouts;
                    }
                    LeelaAnalyseMove move = (LeelaAnalyseMove) moves.get(0);
                    SgfNode node = (SgfNode) heatMapHolder.sgfElements.get(key);
                    node.setGameName(LeelaAnalyseMove.toInfoString(moves));
                    node.setWinRate(1 - move.mValue);
                    node.setTurnPlayer(playouts);
                    node.setLead(-move.mAreas);
                }
            }
        }
    }

    @Override
    public final void onData() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public final void onTerminate() {
    }

    @Override
    public final void onReset() {
    }
}
