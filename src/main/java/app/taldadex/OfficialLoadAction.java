/*
 * A no-argument action for OfficialWeightsFragment whose id sets its role. The fragment passes id
 * 0 as the failure handler of its request; it posts a_2 with 17 to the UI thread unless the
 * fragment is destroyed. Any other id is the row factory and returns a new EngineWeightViewHolder
 * wired to an id-2 OfficialWeightsListHandler.
 */
package app.taldadex;

import androidx.constraintlayout.helper.widget.a_2;
import app.callback.Runnable0;
import kotlin.Unit;

public final class OfficialLoadAction implements Runnable0 {
    public final int id;
    public final OfficialWeightsFragment fragment;

    public OfficialLoadAction(OfficialWeightsFragment officialWeightsFragment, int i) {
        this.id = i;
        this.fragment = officialWeightsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        OfficialWeightsFragment officialWeightsFragment = this.fragment;
        switch (i) {
            case 0:
                if (!officialWeightsFragment.destroyed) {
                    officialWeightsFragment.getBaseActivity().runOnUiThread(new a_2(17, officialWeightsFragment));
                    break;
                }
                break;
            default:
                return new EngineWeightViewHolder(officialWeightsFragment.getBaseActivity(), new OfficialWeightsListHandler(officialWeightsFragment, 2));
        }
        return Unit.INSTANCE;
    }
}
