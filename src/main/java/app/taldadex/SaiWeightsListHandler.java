/*
 * A Handler1 for TfKataRecommendFragment, with its ids ordered unlike OfficialWeightsListHandler.
 * Here id 0 takes the fetched list and posts TransitionTask 21 to the UI thread unless the
 * fragment is destroyed, and id 1 sets up the recycler binding. Any other id calls delete on what
 * d_2.a returns for a weight's work path and reports that weight through onWeightUpdated.
 */
package app.taldadex;

import androidx.constraintlayout.motion.widget.TransitionTask;
import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import cn.garlavik.aq.module.weight.EngineWeight;
import kotlin.jvm.internal.Intrinsics;
import app.callback.Handler1;
import kotlin.Unit;

import java.util.List;

public final class SaiWeightsListHandler implements Handler1 {
    public final int id;
    public final TfKataRecommendFragment fragment;

    public SaiWeightsListHandler(TfKataRecommendFragment tfKataRecommendFragment, int i) {
        this.id = i;
        this.fragment = tfKataRecommendFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        TfKataRecommendFragment tfKataRecommendFragment = this.fragment;
        switch (i) {
            case 0:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "list");
                if (!tfKataRecommendFragment.destroyed) {
                    tfKataRecommendFragment.getBaseActivity().runOnUiThread(new TransitionTask(21, tfKataRecommendFragment, list));
                    break;
                }
                break;
            case 1:
                BindingSetup bindingSetup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                bindingSetup.setDataSource(tfKataRecommendFragment.repository);
                SaiLoadAction itemFactory = new SaiLoadAction(tfKataRecommendFragment, 1);
                // One throwaway holder is built only to read the row layout id.
                int layoutRes = ((LoadMoreItem) itemFactory.invoke()).getLayoutRes(); //设置加载布局
                RealItemDefinition realItemDefinition = new RealItemDefinition(bindingSetup, EngineWeight.class);
                // The binding wraps the same factory in ViewBindingLambda 12, with
                // WeightBinder.BIND_MODE_5 as its mode.
                realItemDefinition.setBinding(new ViewBindingLambda(12, itemFactory), WeightBinder.BIND_MODE_5);
                bindingSetup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                break;
            default:
                EngineWeight engineWeight = (EngineWeight) obj;
                Intrinsics.checkNotNullParameter(engineWeight, "it");
                com.bumptech.glide.d_2.a(engineWeight.getWorkPath()).delete();
                tfKataRecommendFragment.onWeightUpdated(engineWeight);
                break;
        }
        return Unit.INSTANCE;
    }
}
