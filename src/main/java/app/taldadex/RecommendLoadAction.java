/*
 * A no-argument action for RecommendWeightsFragment whose id sets its role. The fragment passes id
 * 0 as the failure handler of its query; it posts a_2 with 16 to the UI thread unless the fragment
 * is destroyed. Any other id is the row factory and returns an EngineWeightViewHolder wired to an
 * id-2 RecommendWeightActionHandler.
 */
package app.taldadex;

import androidx.constraintlayout.helper.widget.a_2;
import kotlin.Unit;
import app.callback.Runnable0;

public final class RecommendLoadAction implements Runnable0 {
    public final int id;
    public final RecommendWeightsFragment fragment;

    public RecommendLoadAction(RecommendWeightsFragment recommendWeightsFragment, int i) {
        this.id = i;
        this.fragment = recommendWeightsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        RecommendWeightsFragment recommendWeightsFragment = this.fragment;
        switch (i) {
            case 0:
                if (!recommendWeightsFragment.destroyed) {
                    recommendWeightsFragment.getBaseActivity().runOnUiThread(new a_2(16, recommendWeightsFragment));
                    break;
                }
                break;
            default:
                return new EngineWeightViewHolder(recommendWeightsFragment.getBaseActivity(), new RecommendWeightActionHandler(recommendWeightsFragment, 2));
        }
        return Unit.INSTANCE;
    }
}
