/*
 * A Handler1 whose id picks one of three roles for OfficialWeightsFragment. Id 1 takes the fetched
 * list and posts TransitionTask 19 with it to the UI thread unless the fragment is destroyed. Id 0
 * sets up the recycler binding. Any other id calls delete on what d_2.a returns for a weight's
 * work path, then reports that weight through onWeightUpdated.
 */
package app.taldadex;

import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import androidx.constraintlayout.motion.widget.TransitionTask;
import cn.garlavik.aq.module.weight.EngineWeight;
import kotlin.jvm.internal.Intrinsics;
import app.callback.Handler1;
import kotlin.Unit;

import java.util.List;

public final class OfficialWeightsListHandler implements Handler1 {
    public final int id;
    public final OfficialWeightsFragment fragment;

    public OfficialWeightsListHandler(OfficialWeightsFragment officialWeightsFragment, int i) {
        this.id = i;
        this.fragment = officialWeightsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        OfficialWeightsFragment officialWeightsFragment = this.fragment;
        switch (i) {
            case 1:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "list");
                if (!officialWeightsFragment.destroyed) {
                    officialWeightsFragment.getBaseActivity().runOnUiThread(new TransitionTask(19, officialWeightsFragment, list));
                    break;
                }
                break;
            case 0:
                BindingSetup bindingSetup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                bindingSetup.setDataSource(officialWeightsFragment.repository);
                OfficialLoadAction itemFactory = new OfficialLoadAction(officialWeightsFragment, 1);
                // Builds one throwaway holder only to read its layout id for registration.
                int layoutRes = ((LoadMoreItem) itemFactory.invoke()).getLayoutRes();
                RealItemDefinition realItemDefinition = new RealItemDefinition(bindingSetup, EngineWeight.class);
                // The binding wraps the same factory in ViewBindingLambda 11, with
                // WeightBinder.BIND_MODE_4 as its mode.
                realItemDefinition.setBinding(new ViewBindingLambda(11, itemFactory), WeightBinder.BIND_MODE_4);
                bindingSetup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                break;
            default:
                EngineWeight engineWeight = (EngineWeight) obj;
                Intrinsics.checkNotNullParameter(engineWeight, "it");
                com.bumptech.glide.d_2.a(engineWeight.getWorkPath()).delete();
                // onWeightUpdated posts the row change to the UI thread.
                officialWeightsFragment.onWeightUpdated(engineWeight);
                break;
        }
        return Unit.INSTANCE;
    }
}
