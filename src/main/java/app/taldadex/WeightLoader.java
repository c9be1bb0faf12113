/*
 * A no-argument callback for OfficialWeightFragment2 whose index selects its job. Index 0 posts a
 * UI-thread task for the fragment unless the fragment is destroyed. Any other index builds an
 * EngineWeightViewHolder wired to WeightActionHandler index 2, which deletes a weight's file and
 * reports the update.
 */
package app.taldadex;

import androidx.constraintlayout.helper.widget.a_2;

import app.base.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WeightLoader implements Function0 {
    public final int loaderType;
    public final OfficialWeightFragment2 fragment;

    public WeightLoader(final OfficialWeightFragment2 fragment, final int loaderType) {
        this.loaderType = loaderType;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.loaderType) {
            case 0 -> {
                final BaseFragment notifyTarget = this.fragment;
                // Skipped after destroy, so no task is posted for a torn-down fragment.
                if (!notifyTarget.destroyed) {
                    notifyTarget.getBaseActivity().runOnUiThread(new a_2(15, notifyTarget));
                }
                return Unit.INSTANCE;
            }
            default -> {
                final OfficialWeightFragment2 recFrag = this.fragment;
                return new EngineWeightViewHolder(recFrag.getBaseActivity(), new WeightActionHandler(recFrag, 2));
            }
        }
    }
}
