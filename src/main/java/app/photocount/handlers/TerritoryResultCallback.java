/*
 * Receives an engine's territory array and best move, and posts a ScoreResultUpdater built with
 * the stored start time and mode. caseId 0 targets PhotoCountActivity and always posts through
 * runOnUiThread. Any other caseId targets a ScorePanelController and posts only while its
 * scoreButton is selected, so a result that arrives after the button is deselected is dropped.
 */
package app.photocount.handlers;

import android.view.View;

import app.game.ui.ScorePanelController;

import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TerritoryResultCallback implements Function2 {

    public final int mode;
    public final long startTime;
    public final Object target;
    public final int caseId;

    /**
     * The arguments come in the order target, start time, mode and caseId, which differs from
     * ScoreResultUpdater's constructor.
     */
    public TerritoryResultCallback(Object obj, long start, int i, int i2) {
        this.caseId = i2;
        this.target = obj;
        this.startTime = start;
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (caseId) {
            case 0:
                float[] territory = (float[]) obj;
                LeelaAnalyseMove bestMove = (LeelaAnalyseMove) obj2;
                PhotoCountActivity activity = (PhotoCountActivity) target;
                int[] tabTitles = PhotoCountActivity.TAB_TITLES;
                Intrinsics.checkNotNullParameter(territory, "territory");
                Intrinsics.checkNotNullParameter(bestMove, "bestMove");
                // The updater changes views, which Android allows only on the UI thread.
                // runOnUiThread runs it at once when already on that thread and posts it
                // otherwise.
                activity.runOnUiThread(new ScoreResultUpdater(bestMove, this.startTime, this.mode, activity, territory, 0));
                return unit;
            default:
                float[] territory2 = (float[]) obj;
                LeelaAnalyseMove bestMove2 = (LeelaAnalyseMove) obj2;
                Intrinsics.checkNotNullParameter(territory2, "territory");
                Intrinsics.checkNotNullParameter(bestMove2, "bestMove");
                ScorePanelController controller = (ScorePanelController) target;
                View button = controller.scoreButton;
                if (button != null) {
                    if (button.isSelected()) {
                        // caseId 1 sends the updater to ScoreResultUpdater's default branch.
                        controller.runOnUiThreadSafely(new ScoreResultUpdater(bestMove2, this.startTime, this.mode, controller, territory2, 1));
                    }
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("btnScore");
                throw null;
        }
    }
}
