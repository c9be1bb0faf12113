/*
 * A no-argument action for TfKataRecommendFragment whose id sets its role. Id 0 posts a_2 with 18
 * to the UI thread unless the fragment is destroyed. Any other id is the row factory and returns
 * an EngineWeightViewHolder wired to an id-2 SaiWeightsListHandler.
 */
package app.taldadex;

import androidx.constraintlayout.helper.widget.a_2;
import app.callback.Runnable0;
import kotlin.Unit;

public final class SaiLoadAction implements Runnable0 {
    public final int id;
    public final TfKataRecommendFragment fragment;

    public SaiLoadAction(TfKataRecommendFragment tfKataRecommendFragment, int i) {
        this.id = i;
        this.fragment = tfKataRecommendFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        TfKataRecommendFragment tfKataRecommendFragment = this.fragment;
        switch (i) {
            case 0:
                if (!tfKataRecommendFragment.destroyed) {
                    tfKataRecommendFragment.getBaseActivity().runOnUiThread(new a_2(18, tfKataRecommendFragment));
                    break;
                }
                break;
            default:
                return new EngineWeightViewHolder(tfKataRecommendFragment.getBaseActivity(), new SaiWeightsListHandler(tfKataRecommendFragment, 2));
        }
        return Unit.INSTANCE;
    }
}
