/*
 * Serves as a no-argument callback for OfficialWeightFragment whose job depends on the mode. Mode
 * 0 is the refresh failure handler and posts a task to the UI thread unless the fragment is
 * destroyed. Any other mode builds an EngineWeightViewHolder whose deletion callback is
 * OfficialKataFunction mode 2.
 */
package app.taldadex;

import app.callback.Runnable0;

import kotlin.Unit;

public final class OfficialKataSupplier implements Runnable0 {

    public final int mode;
    public final OfficialWeightFragment owner;

    public OfficialKataSupplier(OfficialWeightFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                final OfficialWeightFragment receiver = owner;
                if (!receiver.destroyed) {
                    receiver.getBaseActivity().runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(13, receiver));
                }
                return Unit.INSTANCE;
            default:
                OfficialWeightFragment receiver3 = owner;
                return new EngineWeightViewHolder(receiver3.getBaseActivity(), new OfficialKataFunction(receiver3, 2));
        }
    }
}
