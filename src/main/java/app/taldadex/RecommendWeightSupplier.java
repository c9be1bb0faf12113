/*
 * Serves as a no-argument callback for RecommendWeightFragment. Mode 0, the failure handler type
 * KataWeightListener holds, posts a task to the UI thread unless the fragment is destroyed. Other
 * modes return a new EngineWeightViewHolder that deletes through RecommendWeightFunction mode 2.
 */
package app.taldadex;

import app.callback.Runnable0;

import kotlin.Unit;

public final class RecommendWeightSupplier implements Runnable0 {

    public final int mode;
    public final RecommendWeightFragment owner;

    public RecommendWeightSupplier(RecommendWeightFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                final RecommendWeightFragment receiver = owner;
                if (!receiver.destroyed) {
                    receiver.getBaseActivity().runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(14, receiver));
                }
                return Unit.INSTANCE;
            default:
                RecommendWeightFragment receiver3 = owner;
                return new EngineWeightViewHolder(receiver3.getBaseActivity(), new RecommendWeightFunction(receiver3, 2));
        }
    }
}
