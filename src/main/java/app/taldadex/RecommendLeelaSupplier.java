/*
 * Serves as a no-argument callback for TfLeelaRecommendFragment. Mode 0 is the failure handler
 * handed to TfLeelaWeightListener and posts a task to the UI thread only while the fragment is not
 * destroyed. Any other mode creates an EngineWeightViewHolder whose delete callback is
 * RecommendLeelaFunction mode 2.
 */
package app.taldadex;

import app.callback.Runnable0;

import kotlin.Unit;

public final class RecommendLeelaSupplier implements Runnable0 {

    public final int mode;
    public final TfLeelaRecommendFragment owner;

    public RecommendLeelaSupplier(TfLeelaRecommendFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                final TfLeelaRecommendFragment receiver = owner;
                if (!receiver.destroyed) {
                    receiver.getBaseActivity().runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(19, receiver));
                }
                return Unit.INSTANCE;
            default:
                TfLeelaRecommendFragment receiver3 = owner;
                return new EngineWeightViewHolder(receiver3.getBaseActivity(), new RecommendLeelaFunction(receiver3, 2));
        }
    }
}
