/*
 * Shows AI similarity figures for the reviewed game. Analysis updates arrive through
 * onAnalysisUpdated and are posted to the UI thread. updateSimilarTitle takes the last node in the
 * overall chart and looks up its analysis through SlipMoves.findMoveList. It then writes black and
 * white match rates into the title, choosing the rate type from groupOfData. The chart, radio
 * group and title fields must be assigned before updateSimilarTitle runs, or the lateinit check
 * throws.
 */
package app.review;

import android.widget.RadioGroup;
import android.widget.TextView;

import app.hawkeye.BoardAnalysis;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.listener.BoardCallbacks;
import app.mainthread.DispatchRunnable;
import app.game.SgfNode;
import app.game.SgfNode2;
import app.hawkeye2.SlipMoves;
import app.client.CommonUtilsKt;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.SimilarOverallChart;
import cn.garlavik.aq.view.SimilarStageChart;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SimilarAnalysisView extends ActivityModule implements BoardCallbacks {
    /**
     * Chooses between first-choice rates and top-three rates for the similarity title.
     */
    public RadioGroup groupOfData;
    public SimilarOverallChart chartOfSimilarOverall;
    public SimilarStageChart chartOfSimilarStage;
    public TextView titleOfSimilar;
    public TextView titleOfStage;
    public TextView descOfSimilar;

    public SimilarAnalysisView(BaseActivity activity, BaseController controller) {
        super(activity, controller);
    }

    @Override
    public void onAnalysisUpdated(final SgfNode2 sgfNode) {
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        // The node is not used directly here; a DispatchRunnable of kind 11 carries it and this
        // view to the UI thread through runOnUiThreadSafely.
        runOnUiThreadSafely(new DispatchRunnable(11, this, sgfNode));
    }

    public final void updateSimilarTitle() {
        Object obj;
        SimilarOverallChart similarOverallChart = this.chartOfSimilarOverall;
        if (similarOverallChart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarOverall");
            throw null;
        }
        List elements = similarOverallChart.getElements();
        Intrinsics.checkNotNullParameter(elements, "<this>");
        // Use the last element of the chart, if any
        if (elements.isEmpty()) {
            obj = null;
        } else {
            obj = elements.get(elements.size() - 1);
        }
        SgfNode sgfNode = (SgfNode) obj;
        // If the chart is empty, or findMoveList returns null for the node, the title is left
        // unchanged.
        if (sgfNode != null) {
            BoardAnalysis findMoveList = SlipMoves.findMoveList(sgfNode);
            if (findMoveList != null) {
                RadioGroup radioGroup = this.groupOfData;
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("groupOfData");
                    throw null;
                }
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Rates are multiplied by 100 before formatFloat with 1 receives them. For
                // example, a blackFirstRate of 0.4567 becomes 45.67, and the two results fill the
                // ai_similarity format in black, white order.
                if (checkedRadioButtonId == R.id.first_select) {
                    TextView textView = this.titleOfSimilar;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleOfSimilar");
                        throw null;
                    }
                    Object[] objArr = new Object[2];
                    objArr[0] = CommonUtilsKt.formatFloat(findMoveList.blackFirstRate * 100, 1);
                    objArr[1] = CommonUtilsKt.formatFloat(findMoveList.whiteFirstRate * 100, 1);
                    textView.setText(getFormattedString(R.string.ai_similarity, objArr));
                    return;
                }
                // Any other checked id, including -1 when nothing is checked, leaves the title as
                // it was.
                if (checkedRadioButtonId == R.id.top_three_select) {
                    TextView textView2 = this.titleOfSimilar;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleOfSimilar");
                        throw null;
                    }
                    Object[] objArr2 = new Object[2];
                    objArr2[0] = CommonUtilsKt.formatFloat(findMoveList.blackTopThreeRate * 100, 1);
                    objArr2[1] = CommonUtilsKt.formatFloat(findMoveList.whiteTopThreeRate * 100, 1);
                    textView2.setText(getFormattedString(R.string.ai_similarity, objArr2));
                    return;
                }
            }
        }
    }
}
