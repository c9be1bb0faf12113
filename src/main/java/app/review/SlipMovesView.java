/*
 * Fills the slip-move list from SlipMoves.slipState according to two radio choices: which player's
 * moves to show and which field to sort by. updateSlipMoves picks the source list, sorts it with
 * the MoveOrderComparator kind matching the sort choice, and replaces the contents of
 * moveListView. RadioChangeListener calls it on each radio change. A game-state change with code 0
 * posts a RefreshAction to the UI thread.
 */
package app.review;

import android.widget.RadioGroup;

import t6.RefreshAction;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import listener.GameStateListener;
import app.observable.FooterObservableList;
import app.observable.ObservableList;
import app.hawkeye2.SlipMoves;

import cn.garlavik.aq.lite.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SlipMovesView extends ActivityModule implements GameStateListener {
    public RadioGroup groupOfColor;
    public RadioGroup groupOfData;
    public FooterObservableList moveListView;

    public SlipMovesView(BaseActivity activity, BaseController controller) {
        super(activity, controller);
    }

    /**
     * i is the checked id of the colour group and i2 that of the sort group. by_winrate sorts by
     * valueLoss, by_lead by areaLoss, and any other id, including none, by moveNumber. For
     * example, black with by_lead uses comparator kind 4.
     */
    public final void updateSlipMoves(int i, int i2) {
        // moveListView must be assigned before this runs, since every filling branch calls
        // replaceAll on it.
        ObservableList footerObservableList = this.moveListView;
        // Only the both, black and white ids fill the list. Any other colour id reaches the return
        // below without touching the list.
        if (i != R.id.both) {
            if (i == R.id.black) {
                if (i2 == R.id.by_winrate) {
                    ArrayList blackSlipMoves = SlipMoves.slipState.blackMistakes;
                    Intrinsics.checkNotNullExpressionValue(blackSlipMoves, "getBlackSlipMoves(...)");
                    // sortedWith returns a new sorted list, so the shared blackMistakes list keeps
                    // its own order.
                    footerObservableList.replaceAll(CollectionsKt.sortedWith(blackSlipMoves, new MoveOrderComparator(3)));
                    return;
                } else if (i2 == R.id.by_lead) {
                    ArrayList blackSlipMoves2 = SlipMoves.slipState.blackMistakes;
                    Intrinsics.checkNotNullExpressionValue(blackSlipMoves2, "getBlackSlipMoves(...)");
                    footerObservableList.replaceAll(CollectionsKt.sortedWith(blackSlipMoves2, new MoveOrderComparator(4)));
                    return;
                } else {
                    ArrayList blackSlipMoves3 = SlipMoves.slipState.blackMistakes;
                    Intrinsics.checkNotNullExpressionValue(blackSlipMoves3, "getBlackSlipMoves(...)");
                    footerObservableList.replaceAll(CollectionsKt.sortedWith(blackSlipMoves3, new MoveOrderComparator(5)));
                    return;
                }
            } else if (i == R.id.white) {
                if (i2 == R.id.by_winrate) {
                    ArrayList whiteSlipMoves = SlipMoves.slipState.whiteMistakes;
                    Intrinsics.checkNotNullExpressionValue(whiteSlipMoves, "getWhiteSlipMoves(...)");
                    footerObservableList.replaceAll(CollectionsKt.sortedWith(whiteSlipMoves, new MoveOrderComparator(6)));
                    return;
                } else if (i2 == R.id.by_lead) {
                    ArrayList whiteSlipMoves2 = SlipMoves.slipState.whiteMistakes;
                    Intrinsics.checkNotNullExpressionValue(whiteSlipMoves2, "getWhiteSlipMoves(...)");
                    footerObservableList.replaceAll(CollectionsKt.sortedWith(whiteSlipMoves2, new MoveOrderComparator(7)));
                    return;
                } else {
                    ArrayList whiteSlipMoves3 = SlipMoves.slipState.whiteMistakes;
                    Intrinsics.checkNotNullExpressionValue(whiteSlipMoves3, "getWhiteSlipMoves(...)");
                    footerObservableList.replaceAll(CollectionsKt.sortedWith(whiteSlipMoves3, new MoveOrderComparator(8)));
                    return;
                }
            }
            return;
        }
        // The both id takes its entries from getAllSlipMoves and uses comparator kinds 0 to 2,
        // mirroring kinds 3 to 5 for black and 6 to 8 for white.
        if (i2 == R.id.by_winrate) {
            footerObservableList.replaceAll(CollectionsKt.sortedWith(SlipMoves.getAllSlipMoves(), new MoveOrderComparator(0)));
        } else if (i2 == R.id.by_lead) {
            footerObservableList.replaceAll(CollectionsKt.sortedWith(SlipMoves.getAllSlipMoves(), new MoveOrderComparator(1)));
        } else {
            footerObservableList.replaceAll(CollectionsKt.sortedWith(SlipMoves.getAllSlipMoves(), new MoveOrderComparator(2)));
        }
    }

    @Override
    public final void onGameStateChanged(int i) {
        // Any other state code is ignored. The refresh is posted through runOnUiThreadSafely
        // instead of running on the caller's thread.
        if (i == 0) {
            runOnUiThreadSafely(new RefreshAction(10, this));
        }
    }
}
