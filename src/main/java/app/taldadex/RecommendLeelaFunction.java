/*
 * Acts as three callbacks for TfLeelaRecommendFragment, chosen by mode. Mode 0 is the success
 * handler given to TfLeelaWeightListener and posts the fetched list to the UI thread. Mode 1
 * configures the table's item binding in initView. Any other mode deletes a weight's work file and
 * reports the change. Unlike OfficialKataFunction, the list mode here is 0 and the setup mode is
 * 1.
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

public final class RecommendLeelaFunction implements app.callback.Handler1 {

    public final int mode;
    public final TfLeelaRecommendFragment owner;

    public RecommendLeelaFunction(TfLeelaRecommendFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "list");
                TfLeelaRecommendFragment receiver = owner;
                // A list that arrives after the fragment is destroyed is discarded.
                if (!receiver.destroyed) {
                    receiver.getBaseActivity().runOnUiThread(new androidx.constraintlayout.motion.widget.TransitionTask(23, receiver, list));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1:
                BindingSetup setup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(setup, "$this$setup");
                TfLeelaRecommendFragment receiver2 = owner;
                setup.setDataSource(receiver2.repository);
                RecommendLeelaSupplier recommendLeelaSupplier = new RecommendLeelaSupplier(receiver2, 1);
                // Invoking the supplier builds one holder only so its layout id can be read.
                int layoutRes = ((LoadMoreItem) recommendLeelaSupplier.invoke()).getLayoutRes();
                RealItemDefinition realItemDefinition = new RealItemDefinition(setup, EngineWeight.class);
                realItemDefinition.setBinding(new ViewBindingLambda(13, recommendLeelaSupplier), WeightBinder.BIND_RECOMMEND_TFLEELA);
                setup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                break;
            default:
                EngineWeight engineWeight = (EngineWeight) obj;
                Intrinsics.checkNotNullParameter(engineWeight, "it");
                // Mode 2 comes from the view holder created by RecommendLeelaSupplier mode 1, and
                // the file is deleted before onWeightUpdated is called.
                com.bumptech.glide.d_2.a(engineWeight.getWorkPath()).delete();
                owner.onWeightUpdated(engineWeight);
                break;
        }
        // Modes 1 and 2 break out of the switch and return here.
        return Unit.INSTANCE;
    }
}
