/*
 * Handles the two radio groups of the similarity analysis view, chosen by kind. Kind 0 switches
 * between the overall chart and the per-stage chart by toggling the visibility of the charts,
 * title and description. Any other kind switches between the first_select and top_three_select
 * options, reconfiguring limit lines and the mirrored flags before the charts redraw, and then
 * refreshes the title.
 */
package app.review;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import app.prefs.PreferenceUtil;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.SimilarOverallChart;
import cn.garlavik.aq.view.SimilarStageChart;
import com.github.mikephil.charting.components.LimitLine;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SimilarityTabListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final SimilarAnalysisView owner;

    public SimilarityTabListener(SimilarAnalysisView similarAnalysisView, int i) {
        this.kind = i;
        this.owner = similarAnalysisView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = this.kind;
        SimilarAnalysisView similarAnalysisView = this.owner;
        switch (i2) {
            case 0:
                View view = similarAnalysisView.chartOfSimilarOverall;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarOverall");
                    throw null;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. The overall chart shows only for the
                // overall tab and the stage chart only for the stage tab, so a checked id that is
                // neither hides both.
                view.setVisibility(i == R.id.overall ? 0 : 8);
                View view2 = similarAnalysisView.chartOfSimilarStage;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarStage");
                    throw null;
                }
                view2.setVisibility(i == R.id.stage ? 0 : 8);
                View view3 = similarAnalysisView.titleOfSimilar;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleOfSimilar");
                    throw null;
                }
                // The title follows the overall tab. The description also needs
                // KEY_SHOW_AI_SIMILARITY_DESC, which counts as true when never stored.
                view3.setVisibility(i == R.id.overall ? 0 : 8);
                View view4 = similarAnalysisView.descOfSimilar;
                if (view4 != null) {
                    view4.setVisibility((i == R.id.overall && PreferenceUtil.prefs.getBoolean("KEY_SHOW_AI_SIMILARITY_DESC", true)) ? 0 : 8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("descOfSimilar");
                    throw null;
                }
            default:
                if (i == R.id.first_select) {
                    SimilarOverallChart similarOverallChart = similarAnalysisView.chartOfSimilarOverall;
                    if (similarOverallChart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarOverall");
                        throw null;
                    }
                    // Clearing first stops repeated selections of this option from stacking limit
                    // lines on the right axis.
                    similarOverallChart.getAxisRight().getLimitLines().clear();
                    // Single limit line at 65 on the right axis
                    LimitLine limitLine = new LimitLine(65.0f);
                    limitLine.h = -256;
                    limitLine.b(1.0f);
                    List limitLines = similarOverallChart.getAxisRight().getLimitLines();
                    limitLines.add(limitLine);
                    // Right after the clear the list holds one line, so this warning cannot be
                    // logged from this branch.
                    if (limitLines.size() > 6) {
                        Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
                    }
                    // The mirrored flag is set on both charts before they redraw, so refreshData
                    // and updateBars see the new mode.
                    similarOverallChart.mirrored = true;
                    similarOverallChart.refreshData();
                    SimilarStageChart similarStageChart = similarAnalysisView.chartOfSimilarStage;
                    if (similarStageChart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarStage");
                        throw null;
                    }
                    similarStageChart.mirrored = true;
                    similarStageChart.updateBars();
                } else if (i == R.id.top_three_select) {
                    SimilarOverallChart similarOverallChart2 = similarAnalysisView.chartOfSimilarOverall;
                    if (similarOverallChart2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarOverall");
                        throw null;
                    }
                    // The top-three option leaves limit-line setup to the chart itself and turns
                    // mirroring off only on the stage chart. The overall chart's mirrored flag is
                    // not changed here.
                    similarOverallChart2.setupLimitLines();
                    SimilarStageChart similarStageChart2 = similarAnalysisView.chartOfSimilarStage;
                    if (similarStageChart2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarStage");
                        throw null;
                    }
                    similarStageChart2.mirrored = false;
                    similarStageChart2.updateBars();
                }
                // The title refresh runs for every checked id in this group, including ids other
                // than the two options, which leave the charts unchanged.
                similarAnalysisView.updateSimilarTitle();
                return;
        }
    }
}
