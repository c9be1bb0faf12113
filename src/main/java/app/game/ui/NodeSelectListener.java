/*
 * Moves the game to the node behind a tapped point on one of the trend panel's charts. kind 0
 * reads the winrate chart's node list, and any other kind reads the lead chart's. In both cases
 * the panel's getIncludeAll() must be true and the entry non-null; otherwise the tap is ignored.
 */
package app.game.ui;

import app.game.SgfNode2;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.view.LeadChart;
import cn.garlavik.aq.view.WinrateChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import kotlin.jvm.internal.Intrinsics;

public final class NodeSelectListener implements OnChartValueSelectedListener {
    /**
     * 0 for the winrate chart; any other value for the lead chart.
     */
    public final int kind;

    public final TrendFragment panel;

    public NodeSelectListener(TrendFragment panel, int i) {
        this.kind = i;
        this.panel = panel;
    }

    @Override
    public final void onValueSelected(Entry fragment) {
        switch (kind) {
            case 0: {
                TrendFragment frament = panel;
                if (frament.getIncludeAll() && fragment != null) {
                    GameController gameController = (GameController) frament.getData();
                    WinrateChart state = frament.winrateChart;
                    if (state == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfWinrate");
                        throw null;
                    } else {
                        // The entry's x value is truncated to an int and used directly as the
                        // index into the chart's node list.
                        Object obj = state.getGameNodes().get((int) fragment.getX());
                        // For example, x = 3.7 selects node 3; an x beyond the node list throws
                        // IndexOutOfBoundsException.
                        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                        gameController.goToNode((SgfNode2) obj);
                    }
                }
                return;
            }
            default: {
                TrendFragment gameController = panel;
                if (gameController.getIncludeAll() && fragment != null) {
                    GameController GameController = (GameController) gameController.getData();
                    LeadChart chart = gameController.leadChart;
                    if (chart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfLead");
                        throw null;
                    } else {
                        // Same indexing as the winrate branch, against the lead chart's own node
                        // list.
                        Object obj = chart.getGameNodes().get((int) fragment.getX());
                        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                        GameController.goToNode((SgfNode2) obj);
                    }
                }
            }
        }
    }
}
