/*
 * Acts as three callbacks for RecommendWeightFragment, chosen by mode. Mode 0 binds the table to
 * the fragment's weightStore with WeightBinder.BIND_RECOMMEND_KATA. Mode 1 receives a weight list,
 * the shape KataWeightListener hands to its success handler, and posts it to the UI thread. Any
 * other mode deletes a weight's work file and reports the change.
 */
package app.taldadex;

import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;

import cn.garlavik.aq.module.weight.EngineWeight;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class RecommendWeightFunction implements app.callback.Handler1 {

    public final int mode;
    public final RecommendWeightFragment owner;

    public RecommendWeightFunction(RecommendWeightFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                BindingSetup setup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(setup, "$this$setup");
                RecommendWeightFragment receiver = owner;
                setup.setDataSource(receiver.weightStore);
                RecommendWeightSupplier recommendWeightSupplier = new RecommendWeightSupplier(receiver, 1);
                // The supplier is called once here just to learn the holder's layout id, and it is
                // then reused for the binding.
                int layoutRes = ((LoadMoreItem) recommendWeightSupplier.invoke()).getLayoutRes();
                RealItemDefinition realItemDefinition = new RealItemDefinition(setup, EngineWeight.class);
                realItemDefinition.setBinding(new ViewBindingLambda(8, recommendWeightSupplier), WeightBinder.BIND_RECOMMEND_KATA);
                setup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                return Unit.INSTANCE;
            case 1:
                final List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "list");
                RecommendWeightFragment receiver2 = owner;
                // The UI post is skipped once the fragment is destroyed.
                if (!receiver2.destroyed) {
                    receiver2.getBaseActivity().runOnUiThread(new androidx.constraintlayout.motion.widget.TransitionTask(13, receiver2, list));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                EngineWeight engineWeight = (EngineWeight) obj;
                Intrinsics.checkNotNullParameter(engineWeight, "it");
                // Mode 2 is the callback RecommendWeightSupplier mode 1 gives each view holder,
                // and the file is removed before the update is reported.
                com.bumptech.glide.d_2.a(engineWeight.getWorkPath()).delete();
                owner.onWeightUpdated(engineWeight);
                return Unit.INSTANCE;
        }
    }
}
