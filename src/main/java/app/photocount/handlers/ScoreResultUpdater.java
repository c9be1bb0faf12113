/*
 * Applies an engine's territory estimate to the score display, either in PhotoCountActivity
 * (caseId 0) or in a ScorePanelController (any other caseId). Both branches first mark dead groups
 * from the territory array. In territory_estimate mode the code then draws the map returned by
 * ScoreManager.computeResult and shows its text with the confirm button hidden. In counting_score
 * mode it makes the confirm button visible, in the controller only while it is active, and lets
 * the screen's own result method build the text. Any other mode id does nothing.
 * TerritoryResultCallback creates these objects and posts them for the UI thread.
 */
package app.photocount.handlers;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.game.ui.ScorePanelController;
import app.ui.ScoreManager;
import kotlin.Triple;

import chess.ChessUtils;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.lib.go.view.TerrainMapView;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreResultUpdater implements Runnable {

    /**
     * The engine's best move. It is used for the timing text and passed to computeResult in
     * estimate mode.
     */
    public final LeelaAnalyseMove move;
    /**
     * A System.currentTimeMillis value; subtracting it from the current time gives the elapsed
     * milliseconds in the message.
     */
    public final long startTime;
    /**
     * The checked radio button id, compared with R.id.territory_estimate and R.id.counting_score.
     */
    public final int mode;
    public final Object target;
    public final int caseId;
    /**
     * Per-point values from the engine, handed to ScoreManager unchanged by this class.
     */
    public final float[] territory;

    /**
     * caseId comes last. TerritoryResultCallback passes 0 or 1, and 1 lands in the default branch
     * because only case 0 is named.
     */
    public ScoreResultUpdater(LeelaAnalyseMove move, long startTime, int mode, Object target, float[] territory, int caseId) {
        this.caseId = caseId;
        this.move = move;
        this.startTime = startTime;
        this.mode = mode;
        this.target = target;
        this.territory = territory;
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        LeelaAnalyseMove bestMove = move;
        long startTime = this.startTime;
        int mode = this.mode;
        Object target = this.target;
        float[] territory = this.territory;
        switch (caseId) {
            case 0:
                PhotoCountActivity photoCountActivity = (PhotoCountActivity) target;
                int[] tabTitles = PhotoCountActivity.TAB_TITLES;
                String msg = "下一手提示:" + bestMove.toDisplayString() + " 点目用时:" + (System.currentTimeMillis() - startTime);
                Intrinsics.checkNotNullParameter(msg, "msg");
                if (mode == R.id.territory_estimate) {
                    View view2 = photoCountActivity.confirmButton;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                        ScoreManager scoreManager = ScoreManager.INSTANCE;
                        ScoreManager.markDeadGroups(territory, photoCountActivity.getGoGame());
                        // The Triple holds the map to draw (first), the result text (second) and
                        // the detail text (third). Only the default branch uses the third.
                        Triple pair = ScoreManager.computeResult(territory, bestMove, photoCountActivity.getGoGame(), photoCountActivity.getSgfGame().getRule());
                        TerrainMapView terrainMapView = photoCountActivity.terrainMapView;
                        if (terrainMapView != null) {
                            terrainMapView.setAliveMap(null);
                            TerrainMapView terrainMapView2 = photoCountActivity.terrainMapView;
                            if (terrainMapView2 != null) {
                                terrainMapView2.setTerrainMap((float[]) pair.getFirst());
                                TextView textView = photoCountActivity.scoreResultView;
                                if (textView != null) {
                                    textView.setText((String) pair.getSecond());
                                    TextView textView2 = photoCountActivity.scoreResultView;
                                    if (textView2 != null) {
                                        // While an estimate is shown, the result text is disabled
                                        // and its left drawable is set with id 0.
                                        textView2.setEnabled(false);
                                        TextView textView3 = photoCountActivity.scoreResultView;
                                        if (textView3 != null) {
                                            ChessUtils.setLeftDrawable(textView3, 0);
                                            View view3 = photoCountActivity.scoreDetailsView;
                                            if (view3 != null) {
                                                // The details view stays hidden here. The default
                                                // case fills it with pair2's third value instead.
                                                view3.setVisibility(View.GONE);
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("scoreDetailsView");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("confirmResultBtn");
                    throw null;
                } else if (mode == R.id.counting_score) {
                    View view4 = photoCountActivity.confirmButton;
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                        ScoreManager scoreManager = ScoreManager.INSTANCE;
                        // In counting mode the estimate only marks dead groups. showScoreResult,
                        // the same method the territory-map touch handler calls after toggling a
                        // chain, produces the text.
                        ScoreManager.markDeadGroups(territory, photoCountActivity.getGoGame());
                        photoCountActivity.showScoreResult();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("confirmResultBtn");
                    throw null;
                } else {
                    return;
                }
            default:
                ScorePanelController controller = (ScorePanelController) target;
                // This branch logs the best move and the elapsed milliseconds under the Game tag.
                Log.i("Game", "下一手提示:" + bestMove.toDisplayString() + " 点目用时:" + (System.currentTimeMillis() - startTime));
                if (mode == R.id.territory_estimate) {
                    View view = controller.confirmButton;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        ScoreManager scoreManager = ScoreManager.INSTANCE;
                        // The controller's data is cast to GameController. Its gameState board and
                        // rules take the place of the activity's go game and the record's rule.
                        ScoreManager.markDeadGroups(territory, ((GameController) controller.getData()).gameState.board);
                        Triple pair2 = ScoreManager.computeResult(territory, bestMove, ((GameController) controller.getData()).gameState.board, ((GameController) controller.getData()).gameState.rules);
                        TerrainMapView terrainView = controller.terrainMapView;
                        if (terrainView != null) {
                            terrainView.setAliveMap(null);
                            TerrainMapView terrainView2 = controller.terrainMapView;
                            if (terrainView2 != null) {
                                terrainView2.setTerrainMap((float[]) pair2.getFirst());
                                TextView scoreBtn = controller.scoreResultView;
                                if (scoreBtn != null) {
                                    scoreBtn.setText((String) pair2.getSecond());
                                    TextView scoreBtn2 = controller.scoreResultView;
                                    if (scoreBtn2 != null) {
                                        scoreBtn2.setEnabled(false);
                                        TextView scoreBtn3 = controller.scoreResultView;
                                        if (scoreBtn3 != null) {
                                            ChessUtils.setLeftDrawable(scoreBtn3, 0);
                                            TextView scoreBtn4 = controller.scoreDetailsView;
                                            if (scoreBtn4 != null) {
                                                scoreBtn4.setText((String) pair2.getThird());
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("scoreDetailsView");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnConfirmResult");
                    throw null;
                } else if (mode == R.id.counting_score) {
                    View view5 = controller.confirmButton;
                    if (view5 != null) {
                        // The confirm button is shown only while controller.active is true;
                        // otherwise it is hidden even in counting mode.
                        if (controller.active) {
                            view5.setVisibility(View.VISIBLE);
                        } else {
                            view5.setVisibility(View.GONE);
                        }
                        ScoreManager scoreManager = ScoreManager.INSTANCE;
                        ScoreManager.markDeadGroups(territory, ((GameController) controller.getData()).gameState.board);
                        // updateScoreResult plays the part that the activity's showScoreResult
                        // plays in case 0.
                        controller.updateScoreResult();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnConfirmResult");
                    throw null;
                } else {
                    return;
                }
        }
    }
}
