/*
 * A Handler1 for a RecommendWeightsFragment whose invoke does one of three jobs, chosen by the
 * index fixed at construction. Index 0 posts a received list to the UI thread unless the fragment
 * is destroyed. Index 1 configures recycler binding with the fragment's repository and a load-more
 * item. Any other index deletes the object built from a weight's work path and reports that weight
 * through onWeightUpdated.
 */
package app.taldadex;

import androidx.constraintlayout.motion.widget.TransitionTask;

import app.base.BaseFragment;
import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;

import cn.garlavik.aq.module.weight.EngineWeight;

import com.bumptech.glide.d_2;

import kotlin.Unit;
import app.callback.Handler1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RecommendWeightActionHandler implements Handler1 {
    public final int handlerIndex;
    public final RecommendWeightsFragment fragment;

    public RecommendWeightActionHandler(final RecommendWeightsFragment fragment, final int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object arg) {
        RealItemDefinition definition;
        final RecommendWeightsFragment receiver = this.fragment;
        final int eventCode = this.handlerIndex;
        switch (eventCode) {
            case 0 -> {
                final List clearList = (List) arg;
                Intrinsics.checkNotNullParameter(clearList, "list");
                final BaseFragment frag2 = receiver;
                // A destroyed fragment's list is dropped. Otherwise the update is posted to the UI
                // thread, where Android view changes must run.
                if (!frag2.destroyed) {
                    frag2.getBaseActivity().runOnUiThread(new TransitionTask(17, frag2, clearList));
                }
                return Unit.INSTANCE;
            }
            case 1 -> {
                final BindingSetup binding = (BindingSetup) arg;
                Intrinsics.checkNotNullParameter(binding, "$this$setup");
                final RecommendWeightsFragment captured = receiver;
                binding.setDataSource(captured.repository);
                // RecommendLoadAction index 1 is invoked once here just to read its layout
                // resource. The same action object is then handed to the binding lambda.
                final RecommendLoadAction itemSource = new RecommendLoadAction(captured, 1);
                final LoadMoreItem trigger = (LoadMoreItem) itemSource.invoke();
                final int layoutRes = trigger.getLayoutRes();
                definition = new RealItemDefinition(binding, EngineWeight.class);
                definition.setBinding(new ViewBindingLambda(10, itemSource), WeightBinder.BIND_MODE_3);
                // Registers EngineWeight items under the load-more item's layout resource, so that
                // layout id serves as the item type key.
                binding.registerDefinition(definition.itemClassName, layoutRes, definition);
            }
            default -> {
                final EngineWeight rec = (EngineWeight) arg;
                Intrinsics.checkNotNullParameter(rec, "it");
                // d_2.a is applied to the work path and the result deleted, and only then is the
                // fragment notified.
                d_2.a(rec.getWorkPath()).delete();
                final RecommendWeightsFragment ref = receiver;
                ref.onWeightUpdated(rec);
            }
        }
        return Unit.INSTANCE;
    }
}
