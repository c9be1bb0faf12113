/*
 * Handles the score panel's controls for ScorePanelController, with kind choosing the branch. Kind
 * 0 toggles the panel from the score button, kind 1 shows the score_label message, kind 2 applies
 * the shown result to the game and closes the panel, and any other kind only closes it.
 */
package app.game.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;

import ads.listener.AdLifecycleManager;
import app.callback.Handler1;
import kotlin.Unit;
import app.multi.TaggedState;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AbConfigs;

public final class ScoreActionHandler implements Handler1 {

    public final int kind;

    public final ScorePanelController panel;

    public ScoreActionHandler(ScorePanelController scorePanelController, int i) {
        this.kind = i;
        this.panel = scorePanelController;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        ScorePanelController scorePanelController = this.panel;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                View btnScore = scorePanelController.scoreButton;
                if (btnScore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnScore");
                    throw null;
                }
                // If the button is selected, the press hides the panel; otherwise it shows the
                // territory estimate.
                if (btnScore.isSelected()) {
                    scorePanelController.hideScorePanel();
                } else {
                    // The interstitial is skipped when isScoreAdDefault is true; event 2020 is
                    // reported either way before the panel opens.
                    if (!AbConfigs.isScoreAdDefault()) {
                        AdLifecycleManager.showInterstitialAd(scorePanelController.activity, "share_menu_interstitial");
                    }
                    TaggedState event = new TaggedState(8);
                    event.second = "2020";
                    event.reportEvent();
                    scorePanelController.showScore(R.id.territory_estimate);
                }
                return Unit.INSTANCE;
            }
            case 1:
                Intrinsics.checkNotNullParameter((TextView) obj, "it");
                scorePanelController.activity.showMessageDialog(R.string.score_label);
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter((Button) obj, "it");
                // The value used depends on rules: whiteScore for "japanese", komi for
                // "stone-scoring", and blackScore otherwise.
                if (Intrinsics.areEqual(((GameController) scorePanelController.getData()).gameState.rules, "japanese")) {
                    if (scorePanelController.whiteScore > 0.0f) {
                        ((GameController) scorePanelController.getData()).placeStone((byte) -1, scorePanelController.whiteScore);
                    } else {
                        ((GameController) scorePanelController.getData()).placeStone((byte) 1, -scorePanelController.whiteScore);
                    }
                } else if (Intrinsics.areEqual(((GameController) scorePanelController.getData()).gameState.rules, "stone-scoring")) {
                    if (scorePanelController.komi > 0.0f) {
                        ((GameController) scorePanelController.getData()).placeStone((byte) -1, scorePanelController.komi);
                    } else {
                        ((GameController) scorePanelController.getData()).placeStone((byte) 1, -scorePanelController.komi);
                    }
                } else {
                    // A positive value goes with -1 unchanged; zero or a negative value goes with
                    // 1 and is negated, so the amount passed is not negative. Example: blackScore
                    // -3.5 gives placeStone(1, 3.5).
                    if (scorePanelController.blackScore > 0.0f) {
                        ((GameController) scorePanelController.getData()).placeStone((byte) -1, scorePanelController.blackScore);
                    } else {
                        ((GameController) scorePanelController.getData()).placeStone((byte) 1, -scorePanelController.blackScore);
                    }
                }
                scorePanelController.hideScorePanel();
                return Unit.INSTANCE;
        }
        // Kinds 3 and above need a Button argument and only hide the panel.
        Intrinsics.checkNotNullParameter((Button) obj, "it");
        scorePanelController.hideScorePanel();
        return Unit.INSTANCE;
    }
}
